package com.kwai.theater.framework.core.widget.swipe;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A swipe that starts where no child takes the press still reaches the layout's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalSwipeLayoutTest {

    @Test
    public void swipeUpOnAnEmptyAreaNotifiesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        VerticalSwipeLayout layout = new VerticalSwipeLayout(app);
        parent.addView(layout, new FrameLayout.LayoutParams(1000, 1000));
        parent.layout(0, 0, 1000, 1000);
        layout.layout(0, 0, 1000, 1000);
        int[] topSwipes = new int[1];
        layout.addOnSwipedListener(new VerticalSwipeLayout.OnSwipedListener() {
            @Override
            public void onTopSwiped() {
                topSwipes[0]++;
            }

            @Override
            public void onDownSwiped() {
            }
        });

        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 800, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 300, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 300, 0));
        assertEquals(1, topSwipes[0]);
    }
}
