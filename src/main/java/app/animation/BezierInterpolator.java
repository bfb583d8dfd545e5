/*
 * Maps animation progress through a cubic Bézier timing curve that runs from (0,0) to (1,1), with
 * its two inner control points set by the constructor. getInterpolation first inverts the x
 * polynomial with the Newton-Raphson search in solveForT, then evaluates the y polynomial at the t
 * it found. calcX and calcYInternal recompute their coefficients into the shared polyA, polyB and
 * polyC fields on every call. calcDerivativeX only reads those x coefficients, so it depends on
 * calcX having run first. Concurrent calls on one instance write the same fields.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    public PointF endPoint;
    public PointF startPoint;
    public PointF polyA = new PointF();
    public PointF polyB = new PointF();
    public PointF polyC = new PointF();

    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public final float calcX(float t) {
        float start = this.startPoint.x;
        PointF coeffC = this.polyC;
        float cx = 3.0f * start;
        coeffC.x = cx;
        // Coefficients follow the cubic Bézier expansion c = 3·p1, b = 3·(p2 − p1) − c, a = 1 − c
        // − b; for easeInOut x this gives c = 1.26, b = 0.48 − 1.26 = −0.78, a = 1 − 1.26 + 0.78 =
        // 0.52.
        float bx = ((this.endPoint.x - start) * 3.0f) - cx;
        this.polyB.x = bx;
        PointF coeffA = this.polyA;
        float ax = (1.0f - coeffC.x) - bx;
        coeffA.x = ax;
        // Horner form of a·t³ + b·t² + c·t; at t = 1 this equals a + b + c = 1, so the curve ends
        // exactly at 1.
        return ((((ax * t) + bx) * t) + coeffC.x) * t;
    }

    public float calcYInternal(float t) {
        float start = this.startPoint.y;
        PointF coeffC = this.polyC;
        float cy = 3.0f * start;
        coeffC.y = cy;
        float by = ((this.endPoint.y - start) * 3.0f) - cy;
        this.polyB.y = by;
        PointF coeffA = this.polyA;
        float ay = (1.0f - coeffC.y) - by;
        coeffA.y = ay;
        return ((((ay * t) + by) * t) + coeffC.y) * t;
    }

    public final float calcDerivativeX(float t) {
        // Derivative 3a·t² + 2b·t + c, built from the x coefficients left behind by the most
        // recent calcX call.
        return this.polyC.x + t * (this.polyB.x * 2.0f + this.polyA.x * 3.0f * t);
    }

    public static BezierInterpolator easeIn() {
        return new BezierInterpolator(0.42f, 0.0f, 1.0f, 1.0f);
    }

    public static BezierInterpolator easeInOut() {
        return new BezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
    }

    public static BezierInterpolator easeOut() {
        return new BezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f);
    }

    public static BezierInterpolator linear() {
        return new BezierInterpolator(0.0f, 0.0f, 1.0f, 1.0f);
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        // The input is elapsed time on the x axis, so the curve parameter where x(t) equals the
        // input is found first, and the eased value is y at that parameter.
        return calcYInternal(solveForT(input));
    }

    public BezierInterpolator(PointF start, PointF end) throws IllegalArgumentException {
        // Only the x controls are range-checked, which keeps x(t) monotonic so each input maps to
        // a single t; y controls may lie outside [0,1] and produce overshoot.
        if (start.x < 0.0f || start.x > 1.0f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (end.x < 0.0f || end.x > 1.0f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.startPoint = start;
        this.endPoint = end;
    }

    // Newton-Raphson search for the curve parameter whose x matches the input
    public float solveForT(float x) {
        // Starting at t = x is already exact for linear(), where x(t) = t; otherwise at most 13
        // steps run, and the last estimate is returned if the error never drops below 0.001.
        float t = x;
        for (int i = 1; i < 14; i++) {
            float error = calcX(t) - x;
            if (Math.abs(error) < 0.001d) {
                break;
            }
            t -= error / calcDerivativeX(t);
        }
        return t;
    }
}
