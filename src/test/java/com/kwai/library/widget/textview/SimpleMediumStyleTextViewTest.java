package com.kwai.library.widget.textview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleMediumStyleTextViewTest {

  @Test
  public void disablingMediumBoldDrawsWithoutStroke() {
    SimpleMediumStyleTextView view =
        new SimpleMediumStyleTextView(RuntimeEnvironment.getApplication());
    Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
    view.onDraw(canvas);

    view.setEnableMediumBold(false);
    view.onDraw(canvas);

    assertEquals(Paint.Style.FILL, view.getPaint().getStyle());
  }
}
