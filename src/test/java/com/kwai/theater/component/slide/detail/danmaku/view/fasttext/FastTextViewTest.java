package com.kwai.theater.component.slide.detail.danmaku.view.fasttext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A bullet's text view keeps its measured text width only while the text and the paint stay the same. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastTextViewTest {

    private static int measureWidth(FastTextView view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth(unspecified, unspecified);
    }

    @Test
    public void measuredWidthFollowsTextAndPaint() {
        FastTextView view = new FastTextView(RuntimeEnvironment.getApplication());
        view.setText("bullet");
        int first = measureWidth(view);
        assertTrue(first > 0);

        view.setText("a much longer bullet comment");
        int longer = measureWidth(view);
        assertTrue(longer > first);

        // The stroke view and the renderers change the paint directly, not through the view.
        view.getPaint().setTextSize(view.getPaint().getTextSize() * 2);
        int bigger = measureWidth(view);
        assertTrue(bigger > longer);

        view.setTextSize(14f);
        assertEquals(longer, measureWidth(view));
    }
}
