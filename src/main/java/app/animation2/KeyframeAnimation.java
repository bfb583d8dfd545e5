/*
 * Supplies a value for each interpolation step. interpolateValue passes the frames, values and
 * three progress figures through the FrameInfo held by this object and hands the result to
 * getValue. By default getValue ignores that info and returns the stored value, so subclasses
 * override it to compute a value per step. When PatchProxy yields something other than the
 * PatchProxyResult.class marker, that is returned instead.
 */
package app.animation2;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Holds a value and resolves it for the frame info of an interpolation step.
 */
public class KeyframeAnimation<T> {

    /**
     * Created once per instance; each interpolateValue call goes through set on this field rather
     * than allocating a new FrameInfo.
     */
    private FrameInfo<T> keyframe = new FrameInfo<>();

    @Nullable
    private animation.BaseAnimation<?, ?> valueCallback;
    @Nullable
    public T value = null;

    /**
     * Leaves value null, so the default getValue returns null until value is assigned.
     */
    public KeyframeAnimation() {
        if (PatchProxy.applyVoid(this, KeyframeAnimation.class, "1")) {
            return;
        }
    }

    public KeyframeAnimation(@Nullable T value) {
        if (PatchProxy.applyVoidOneRefs(value, this, KeyframeAnimation.class, "2")) {
            return;
        }
        this.value = value;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T interpolateValue(float startFrame, float endFrame, T startValue, T endValue,
                                    float interpolatedKeyframeProgress, float overallProgress, float orientedProgress) {
        if (PatchProxy.isSupport(KeyframeAnimation.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(startFrame), Float.valueOf(endFrame),
                    startValue, endValue, Float.valueOf(interpolatedKeyframeProgress),
                    Float.valueOf(overallProgress), Float.valueOf(orientedProgress)}, this, KeyframeAnimation.class, "4");
            if (result != PatchProxyResult.class) {
                return (T) result;
            }
        }
        return getValue(
                keyframe.set(
                        startFrame,
                        endFrame,
                        startValue,
                        endValue,
                        interpolatedKeyframeProgress,
                        overallProgress,
                        orientedProgress));
    }

    /**
     * Override this to compute the value for the given frame info. Returns the held value by default.
     */
    @Nullable
    public T getValue(FrameInfo<T> keyframe) {
        return value;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setValueCallback(@Nullable animation.BaseAnimation<?, ?> valueCallback) {
        this.valueCallback = valueCallback;
    }
}
