package com.kwai.theater.component.base.widget.pendant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A draggable pendant on a page: a tap that does not move runs the pendant's click listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PendantViewTest {

    @Test
    public void tapOnADraggablePendantClicksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PendantView pendant = new PendantView(activity, new PendantViewConfig(), false) {
            @Override
            public View getChildView() {
                return new View(getContext());
            }

            @Override
            public boolean isDraggable() {
                return true;
            }
        };
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(pendant, new FrameLayout.LayoutParams(200, 200));
        pendant.layout(0, 0, 200, 200);
        int[] clicks = {0};
        pendant.setOnClickListener(v -> clicks[0]++);

        long now = SystemClock.uptimeMillis();
        pendant.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pendant.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks[0]);
    }
}
