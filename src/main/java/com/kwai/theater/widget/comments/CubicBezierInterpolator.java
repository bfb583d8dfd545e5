package com.kwai.theater.widget.comments;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * create a interpolator similar to `cubic-bezier` in css3
 */
public class CubicBezierInterpolator implements Interpolator {
    public final PointF controlPoint1;
    public final PointF controlPoint2;
    public int cachedIndex = 0;

    /**
     * build a cubic bezier interpolator
     *
     * @param x1 邻近起始点的。第一个控制点的横坐标，无须在[0, 1]
     * @param y1 邻近起始点的。第一个控制点的纵坐标
     * @param x2 邻近终点的。第二个控制点的横坐标，无须在[0, 1]
     * @param y2 邻近终点的。第二个控制点的纵坐标
     */
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1 = new PointF();
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2 = new PointF();
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    /**
     * 根据输入x，得到属性动画值。核心算法
     */
    @Override
    public float getInterpolation(float input) {
        //get b(t) where x(t) = input
        double t = input;

        // The search resumes from the last matched step, so inputs are expected to rise between
        // calls; a smaller input restarts the search from the first step.
        int index = cachedIndex;
        if (index > 0 && bezier((index - 1) * 1.0f / 4096, 0.0d, controlPoint1.x, controlPoint2.x, 1.0d) >= input) {
            index = 0;
        }
        // The curve is sampled at 4096 steps of t; if no sample reaches the input, t stays at
        // 4095/4096.
        for (int i = index; i < 4096; i++) {
            t = i * 1.0f / 4096;

            double x = bezier(t, 0.0d, controlPoint1.x, controlPoint2.x, 1.0d);
            if (x >= input) {
                cachedIndex = i;
                break;
            }
        }

        //calculate y(t)
        double result = bezier(t, 0.0d, controlPoint1.y, controlPoint2.y, 1.0d);

        //if calculate value > 0.999, make it 1.
        if (result > 0.999d) {
            result = 1.0d;
            cachedIndex = 0;
        }

        return (float) result;
    }

    /**
     * (1 - t) ^ 3 * p0 + 3 * (1 - t) ^ 2 * t * p1 + 3 * (1 - t) * t ^ 2 * p2 + t ^ 3 * p3
     **/
    public static double bezier(double t, double p0, double p1, double p2, double p3) {
        // With p0 = 0 and p3 = 1 at t = 0.5 this gives 0.375 * (p1 + p2) + 0.125.
        return (1 - t) * (1 - t) * (1 - t) * p0
                + 3 * (1 - t) * (1 - t) * t * p1
                + 3 * (1 - t) * t * t * p2
                + t * t * t * p3;
    }
}
