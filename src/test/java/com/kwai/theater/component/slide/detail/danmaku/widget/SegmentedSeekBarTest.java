package com.kwai.theater.component.slide.detail.danmaku.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velbeno.utility.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The bullet-comment settings slider (speed, size, lines): a drag ends on the nearest stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentedSeekBarTest {

    @Test
    public void dragCommitsTheNearestStop() {
        // The host's start sets the application context that the widget's dp sizes read.
        GlobalConfig.setApplicationContext(RuntimeEnvironment.getApplication());
        SegmentedSeekBar bar = new SegmentedSeekBar(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(bar);
        bar.setData(Arrays.asList("slow", "normal", "fast", "faster"), 1);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());

        int[] selected = {-1};
        boolean[] changed = {false};
        bar.setOnSelectedListener((position, change) -> {
            selected[0] = position;
            changed[0] = change;
        });

        touch(bar, MotionEvent.ACTION_DOWN, 10f);
        touch(bar, MotionEvent.ACTION_MOVE, 300f);
        touch(bar, MotionEvent.ACTION_UP, 390f);
        assertEquals(3, selected[0]);
        assertTrue(changed[0]);
        assertEquals(4, bar.getListSize());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20f, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
