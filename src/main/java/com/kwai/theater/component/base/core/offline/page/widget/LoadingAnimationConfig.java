/*
 * Shares one instance holding Lottie loading animations keyed by the isNightMode flag, dark for
 * true and light for false, and applies the matching one to a view. applyAnimation looks up the
 * raw resource, first applies any color filter stored for the same flag, then sets the animation.
 * A flag with no stored resource leaves the view untouched.
 */
package com.kwai.theater.component.base.core.offline.page.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.RawRes;

import c2.u_2;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.AnimationResources;

import h2.d_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import o2.c_2;

public final class LoadingAnimationConfig {

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance at that point.
     */
    public static class InstanceHolder {
        public static final LoadingAnimationConfig INSTANCE = new LoadingAnimationConfig();

        public static LoadingAnimationConfig getInstance() {
            return INSTANCE;
        }
    }

    public static LoadingAnimationConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Field initializers run before this body even though the maps are declared below, so
     * putAnimation finds animationMap already created.
     */
    public LoadingAnimationConfig() {
        putAnimation(true, AnimationResources.loading_dark);
        putAnimation(false, AnimationResources.loading_light);
    }

    public Map<Boolean, Integer> animationMap = new ConcurrentHashMap<>(4);
    public Map<Boolean, Integer> colorFilterMap = new ConcurrentHashMap<>(4);

    public void applyColorFilter(LottieAnimationView lottieAnimationView, boolean isNightMode) {
        if (lottieAnimationView == null) {
            return;
        }
        Integer color = colorFilterMap.get(isNightMode);
        if (color == null) return;

        // SRC_ATOP tints the drawn content with the stored color while keeping its alpha.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        lottieAnimationView.addValueCallback(new d_2("**"), u_2.B, new c_2<>(filter));
    }


    public void applyAnimation(LottieAnimationView lottieAnimationView, boolean isNightMode) {
        if (lottieAnimationView == null) {
            return;
        }
        Integer integer = animationMap.get(isNightMode);
        if (integer == null) return;
        applyColorFilter(lottieAnimationView, isNightMode);
        lottieAnimationView.setAnimation(integer);
    }

    public void putAnimation(boolean isNightMode, @RawRes int rawRes) {
        animationMap.put(isNightMode, rawRes);
    }
}
