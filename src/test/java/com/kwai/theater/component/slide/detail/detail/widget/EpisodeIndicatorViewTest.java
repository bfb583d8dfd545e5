package com.kwai.theater.component.slide.detail.detail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The horizontal episode row's dots: the current episode is drawn as the one wide bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpisodeIndicatorViewTest {

    /** Keeps the width of each bar drawn. */
    private static class BarWidths extends Canvas {
        final List<Float> widths = new ArrayList<>();

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            widths.add(rect.width());
        }
    }

    @Test
    public void shorterSeriesStillShowsItsCurrentEpisode() {
        EpisodeIndicatorView view = new EpisodeIndicatorView(RuntimeEnvironment.getApplication());
        view.setTotalCount(5);
        view.setCurrentPositionImmediate(4);

        // The view is bound again to a series of two episodes.
        view.setTotalCount(2);
        BarWidths canvas = new BarWidths();
        view.onDraw(canvas);

        assertEquals(2, canvas.widths.size());
        assertTrue("one bar is the wide current one", canvas.widths.get(1) > canvas.widths.get(0));
    }
}
