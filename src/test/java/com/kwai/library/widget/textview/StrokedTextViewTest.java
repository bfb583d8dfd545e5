package com.kwai.library.widget.textview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrokedTextViewTest {

  @Test
  public void translucentTextColourDoesNotFadeTheCachedBitmap() {
    StrokedTextView view = new StrokedTextView(RuntimeEnvironment.getApplication());
    view.setTextColor(0x80000000);
    view.setText("ab");
    view.onSizeChanged(100, 40, 0, 0);
    int[] alpha = {-1};
    view.onDraw(new Canvas() {
      @Override
      public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        alpha[0] = paint == null ? 255 : Color.alpha(paint.getColor());
      }
    });

    assertEquals(255, alpha[0]);
  }
}
