/*
 * Holds the loading animation and an optional tint color for the light theme (true) and the dark
 * theme (false), and applies them to a LottieAnimationView. One shared instance comes from get();
 * its constructor seeds both animations from raw resources, while colors start empty, so nothing
 * is tinted until setLoadingLottieAnimationColor is called. Each method first calls PatchProxy and
 * skips its own body when that call returns true or a result other than PatchProxyResult.class.
 */
package com.kwai.theater.component.base.lottie;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorInt;
import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LottieManager {
    /**
     * Raw resource id per theme, keyed by isLight; both keys are filled in the constructor and
     * only ever overwritten, never removed.
     */
    private Map<Boolean, Integer> mLoadingAnimationMap;

    /**
     * Tint color per theme; a missing key means the animation plays in its own colors.
     */
    private Map<Boolean, Integer> mLoadingAnimationColorMap;

    /**
     * The maps must exist before the two setLoadingLottieAnimation calls below, which write into
     * them.
     */
    private LottieManager() {
        if (PatchProxy.applyVoid(this, LottieManager.class, "2")) {
            return;
        }
        this.mLoadingAnimationMap = new ConcurrentHashMap<>(4);
        this.mLoadingAnimationColorMap = new ConcurrentHashMap<>(4);
        setLoadingLottieAnimation(true, R.raw.page_loading_light_anim);
        setLoadingLottieAnimation(false, R.raw.page_loading_dark_anim);
    }

    /**
     * Holder.mInstance is built the first time Holder is touched, so the constructor runs once, on
     * the first call here.
     */
    public static LottieManager get() {
        Object result = PatchProxy.apply(null, LottieManager.class, "1");
        return result != PatchProxyResult.class ? (LottieManager) result : Holder.mInstance;
    }

    /**
     * Does nothing for a null view or when no color is set for this theme; SRC_ATOP keeps each
     * layer's alpha and replaces its color.
     */
    public void setAnimationColorForLoadingView(LottieAnimationView lottieAnimationView, boolean isLight) {
        if (!PatchProxy.applyVoidObjectBoolean(LottieManager.class, "6", this, lottieAnimationView, isLight) && lottieAnimationView != null) {
            Integer color = this.mLoadingAnimationColorMap.get(Boolean.valueOf(isLight));
            if (color != null) {
                // Tint every layer of the animation with the configured color
                lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(new PorterDuffColorFilter(color.intValue(), PorterDuff.Mode.SRC_ATOP)));
            }
        }
    }

    /**
     * The tint callback is added before the animation is set; if no resource is mapped for the
     * theme, neither step runs.
     */
    public void setAnimationForLoadingView(LottieAnimationView lottieAnimationView, boolean isLight) {
        if (!PatchProxy.applyVoidObjectBoolean(LottieManager.class, "5", this, lottieAnimationView, isLight) && lottieAnimationView != null) {
            Integer animationRes = this.mLoadingAnimationMap.get(Boolean.valueOf(isLight));
            if (animationRes != null) {
                setAnimationColorForLoadingView(lottieAnimationView, isLight);
                lottieAnimationView.setAnimation(animationRes.intValue());
            }
        }
    }

    /**
     * Replaces the animation for one theme; only later setAnimationForLoadingView calls see it,
     * and views already set up keep their old animation.
     */
    public void setLoadingLottieAnimation(boolean isLight, @RawRes int animationRes) {
        if (PatchProxy.applyVoidBooleanInt(LottieManager.class, "3", this, isLight, animationRes)) {
            return;
        }
        this.mLoadingAnimationMap.put(Boolean.valueOf(isLight), Integer.valueOf(animationRes));
    }

    /**
     * Color is a packed ARGB int and is stored per theme, replacing any earlier value.
     */
    public void setLoadingLottieAnimationColor(boolean isLight, @ColorInt int color) {
        if (PatchProxy.applyVoidBooleanInt(LottieManager.class, "4", this, isLight, color)) {
            return;
        }
        this.mLoadingAnimationColorMap.put(Boolean.valueOf(isLight), Integer.valueOf(color));
    }

    /**
     * Holds the single instance so that it is created lazily and only once by the class loader.
     */
    public static class Holder {
        private static final LottieManager mInstance = new LottieManager();

        private Holder() {
        }
    }
}
