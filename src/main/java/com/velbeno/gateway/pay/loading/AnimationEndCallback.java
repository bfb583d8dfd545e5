package com.velbeno.gateway.pay.loading;

import android.animation.Animator;

/**
 * Told when a loading animation sequence ({@link LoadingAnimations#createSequence}) has ended.
 */
public interface AnimationEndCallback {
    void onAnimationEnd(Animator animation);
}
