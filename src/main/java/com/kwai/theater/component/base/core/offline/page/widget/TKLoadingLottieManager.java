/*
 * Keeps one shared registry of the Lottie animation and optional tint color for page loading
 * views, keyed by whether the light or the dark style is wanted. The constructor seeds an
 * animation for both styles and stores no colors, so tinting happens only after
 * setLoadingLottieAnimationColor has been called. setAnimationForLoadingView reads both maps and
 * applies the tint, then the animation, to the view it is given.
 */
package com.kwai.theater.component.base.core.offline.page.widget;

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

public final class TKLoadingLottieManager {
    /**
     * ConcurrentHashMap backs both maps, so reads and writes from different threads need no extra
     * locking. Boolean.valueOf and Integer.valueOf never return null, which these maps reject.
     */
    private Map<Boolean, Integer> mLoadingAnimationColorMap;
    private Map<Boolean, Integer> mLoadingAnimationMap;

    /**
     * Holder idiom: the instance is created the first time get() touches Holder, and class
     * initialization makes that creation happen once.
     */
    public static class Holder {
        private static final TKLoadingLottieManager mInstance = new TKLoadingLottieManager();

        private Holder() {
        }
    }

    public static TKLoadingLottieManager get() {
        Object result = PatchProxy.apply(null, TKLoadingLottieManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (TKLoadingLottieManager) result;
        }
        return Holder.mInstance;
    }

    public void setAnimationColorForLoadingView(LottieAnimationView lottieAnimationView, boolean isLightStyle) {
        if (PatchProxy.applyVoidObjectBoolean(TKLoadingLottieManager.class, "6", this, lottieAnimationView, isLightStyle) || lottieAnimationView == null) {
            return;
        }
        // With no color stored for the style, the view is left untouched.
        Integer num = this.mLoadingAnimationColorMap.get(Boolean.valueOf(isLightStyle));
        if (num != null) {
            // KeyPath "**" matches every layer, and SRC_ATOP paints the color over each drawn
            // pixel while keeping its alpha. For example, color 0xFFFFFFFF turns the whole
            // animation white while transparent areas stay transparent.
            lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(new PorterDuffColorFilter(num.intValue(), PorterDuff.Mode.SRC_ATOP)));
        }
    }

    public void setAnimationForLoadingView(LottieAnimationView lottieAnimationView, boolean isLightStyle) {
        if (PatchProxy.applyVoidObjectBoolean(TKLoadingLottieManager.class, "5", this, lottieAnimationView, isLightStyle) || lottieAnimationView == null) {
            return;
        }
        Integer num = this.mLoadingAnimationMap.get(Boolean.valueOf(isLightStyle));
        if (num != null) {
            // The tint goes on before the animation is set; a style with no stored animation gets
            // neither.
            setAnimationColorForLoadingView(lottieAnimationView, isLightStyle);
            lottieAnimationView.setAnimation(num.intValue());
        }
    }

    public void setLoadingLottieAnimation(boolean isLightStyle, @RawRes int resId) {
        if (PatchProxy.applyVoidBooleanInt(TKLoadingLottieManager.class, "3", this, isLightStyle, resId)) {
            return;
        }
        // A later call for the same style replaces the earlier resource.
        this.mLoadingAnimationMap.put(Boolean.valueOf(isLightStyle), Integer.valueOf(resId));
    }

    public void setLoadingLottieAnimationColor(boolean isLightStyle, @ColorInt int color) {
        if (PatchProxy.applyVoidBooleanInt(TKLoadingLottieManager.class, "4", this, isLightStyle, color)) {
            return;
        }
        this.mLoadingAnimationColorMap.put(Boolean.valueOf(isLightStyle), Integer.valueOf(color));
    }

    private TKLoadingLottieManager() {
        if (PatchProxy.applyVoid(this, TKLoadingLottieManager.class, "2")) {
            return;
        }
        this.mLoadingAnimationMap = new ConcurrentHashMap<>(4);
        this.mLoadingAnimationColorMap = new ConcurrentHashMap<>(4);
        setLoadingLottieAnimation(true, R.raw.page_loading_light_anim);
        setLoadingLottieAnimation(false, R.raw.page_loading_dark_anim);
    }
}
