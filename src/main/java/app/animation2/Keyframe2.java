/*
 * Holds one animation segment: a start and end value placed between a start frame and an optional
 * end frame. It turns those frames into 0-to-1 progress of the whole composition. The progress
 * getters and the typed value getters each compute their result once, keep it in a private field,
 * and return the kept copy on later calls. Every method except isStatic first asks PatchProxy, and
 * any result other than the PatchProxyResult.class marker is returned in place of the method body.
 */
package app.animation2;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

// Represents an individual keyframe in a keyframe animation.
// Keyframes are instructions for how to animate a property. They have a start and end value
// as well as a start frame and end frame.
public class Keyframe2<T> {
    /**
     * Markers for a typed cache slot that has not been filled yet; a real value equal to one of
     * them is simply unboxed again on every call.
     */
    private static final float UNSET_FLOAT = -3987645.8f;
    private static final int UNSET_INT = 784923401;
    @Nullable
    private model.Composition composition;
    /**
     * Float.MIN_VALUE means the progress has not been computed yet; once it is filled in, later
     * changes to startFrame or endFrame no longer affect the returned progress.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public float startFrame;
    @Nullable
    public Float endFrame;

    @Nullable
    public Interpolator interpolator;

    @Nullable
    public T startValue;
    @Nullable
    public T endValue;

    public PointF startPoint = null;
    public PointF endPoint = null;

    // Cached values for Typed access.
    private float startValueFloatCache = UNSET_FLOAT;
    private float endValueFloatCache = UNSET_FLOAT;

    private int startValueIntCache = UNSET_INT;
    private int endValueIntCache = UNSET_INT;

    public Keyframe2(model.Composition composition, @Nullable T startValue, @Nullable T endValue,
                     @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        if (PatchProxy.isSupport(Keyframe2.class)
                && PatchProxy.applyVoid(new Object[]{composition, startValue, endValue, interpolator,
                Float.valueOf(startFrame), endFrame}, this, Keyframe2.class, "1")) {
            return;
        }
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * A single-value keyframe has no interpolator and no composition, so isStatic is true and the
     * progress getters return 0 and 1, which covers any progress in [0, 1).
     */
    public Keyframe2(T value) {
        if (PatchProxy.applyVoidOneRefs(value, this, Keyframe2.class, "2")) {
            return;
        }
        startValue = value;
        endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public boolean isStatic() {
        return interpolator == null;
    }

    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        Object result = PatchProxy.applyFloat(Keyframe2.class, "5", this, progress);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The end is exclusive, so keyframes that share a boundary do not both claim it: with
        // start 0.25 and end 0.5, a progress of 0.5 falls outside.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Offset from the composition's first frame divided by its length: a first frame of 0,
            // a length of 100 frames and a startFrame of 25 give 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame runs to the end of the composition. Otherwise the frame span is
            // added to the start progress, so startFrame 25 and endFrame 50 over 100 frames give
            // 0.25 + 0.25 = 0.5.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float endProgressFromStartFrame = getStartProgress() + (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = endProgressFromStartFrame;
            }
        }
        return endProgress;
    }

    public float getStartValueFloat() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        if (startValueFloatCache == UNSET_FLOAT) {
            // startValue must be a non-null Float here, or unboxing throws NullPointerException or
            // ClassCastException; the other typed getters need the same of their own values.
            startValueFloatCache = (Float) startValue;
        }
        return startValueFloatCache;
    }

    public float getEndValueFloat() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        if (endValueFloatCache == UNSET_FLOAT) {
            endValueFloatCache = (Float) endValue;
        }
        return endValueFloatCache;
    }

    public int getStartValueInt() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (startValueIntCache == UNSET_INT) {
            startValueIntCache = (Integer) startValue;
        }
        return startValueIntCache;
    }

    public int getEndValueInt() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (endValueIntCache == UNSET_INT) {
            endValueIntCache = (Integer) endValue;
        }
        return endValueIntCache;
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, Keyframe2.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
                + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}
