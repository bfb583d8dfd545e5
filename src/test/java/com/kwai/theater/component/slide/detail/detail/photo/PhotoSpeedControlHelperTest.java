package com.kwai.theater.component.slide.detail.detail.photo;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A long press over a hidden ignore view (for example a panel that was set GONE) is not ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSpeedControlHelperTest {

    @Test
    public void hiddenIgnoreViewDoesNotSuppressLongPress() {
        PhotoSpeedControlHelper helper = new PhotoSpeedControlHelper(RuntimeEnvironment.getApplication());
        View hidden = new View(RuntimeEnvironment.getApplication());
        hidden.layout(0, 0, 100, 100);
        hidden.setVisibility(View.GONE);
        helper.addLongPressIgnoreView(hidden);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 50f, 0);
        assertFalse(helper.isInLongPressIgnoreArea(event));
        event.recycle();
    }
}
