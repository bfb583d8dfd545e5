package com.kwai.theater.widget.comments;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CubicBezierInterpolatorTest {

    @Test
    public void restartedAnimationFollowsTheCurveAgain() {
        CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f);
        float firstRun = interpolator.getInterpolation(0.2f);
        interpolator.getInterpolation(0.8f);

        // The animation is cancelled midway and started again from the beginning.
        assertEquals(firstRun, interpolator.getInterpolation(0.2f), 0.0001f);
    }
}
