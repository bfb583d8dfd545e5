package com.kwai.kmp.sdk.business.slide.tools

import com.kwai.kcmp.compose.animation.core.Easing
import kotlin.math.abs

/**
 * 动画工具类 - 使用自定义 Easing 矫正动画曲线以匹配 Android pathInterpolator
 */
object AnimationUtils {
    
    /**
     * 创建类似 pathInterpolator(.5, 0, .3, 1) 的效果
     */
    val PathInterpolatorEaseOut = object : Easing {
        // With x1 0.5 the start is slow, and with y2 1 the curve flattens out into the end.
        override fun transform(fraction: Float): Float {
            // 自定义贝塞尔曲线控制点：cubic-bezier(.5, 0, .3, 1)
            return cubicBezierInterpolate(
                t = fraction,
                x1 = 0.5f,
                y1 = 0.0f,
                x2 = 0.3f,
                y2 = 1.0f
            )
        }
    }
    
    /**
     * 创建类似 pathInterpolator(0, .5, 1, .3) 的效果
     */
    val PathInterpolatorEaseIn = object : Easing {
        // The y values of the control points stay within [0, 1], so the output never overshoots.
        override fun transform(fraction: Float): Float {
            // 自定义贝塞尔曲线控制点：cubic-bezier(0, .5, 1, .3)
            return cubicBezierInterpolate(
                t = fraction,
                x1 = 0.0f,
                y1 = 0.5f,
                x2 = 1.0f,
                y2 = 0.3f
            )
        }
    }
    
    /**
     * 三次贝塞尔曲线插值
     * @param t 时间进度 [0, 1]
     * @param x1 第一个控制点的 x 坐标
     * @param y1 第一个控制点的 y 坐标
     * @param x2 第二个控制点的 x 坐标
     * @param y2 第二个控制点的 y 坐标
     */
    private fun cubicBezierInterpolate(
        t: Float,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float
    ): Float {
        // Endpoints return exactly, so fraction 0 and 1 map to 0 and 1 without searching.
        if (t == 0f) return 0f
        if (t == 1f) return 1f
        
        // 简化的贝塞尔曲线实现
        // 对于单调函数，我们可以用二分查找来逼近 x -> t 的反函数
        var start = 0f
        var end = 1f
        
        // 二分查找最接近 t 的时间参数
        while (true) {
            // Halves the interval until the x of the curve is within 0.001 of the input, then
            // returns the y at that parameter; this relies on x rising monotonically, which holds
            // for x1 and x2 in [0, 1].
            val current = (start + end) / 2
            val currentX = cubicBezierCalcX(current, x1, x2)
            if (abs(currentX - t) < 0.001f) {
                return cubicBezierCalcY(current, y1, y2)
            }
            if (currentX < t) {
                start = current
            } else {
                end = current
            }
        }
    }
    
    /**
     * 计算贝塞尔曲线的 x 坐标
     */
    private fun cubicBezierCalcX(t: Float, x1: Float, x2: Float): Float {
        val u = 1 - t
        // Bezier with P0 at 0 and P3 at 1, so the term for P0 drops out and P3 adds t cubed.
        return 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t
    }
    
    /**
     * 计算贝塞尔曲线的 y 坐标
     */
    private fun cubicBezierCalcY(t: Float, y1: Float, y2: Float): Float {
        val u = 1 - t
        return 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t
    }
}
