/*
 * Turns Android Animator callbacks into React Native events on the view's id. A start sends
 * animationStart; an end or a cancel sends animationFinish with isCancelled false or true; a
 * repeat sends nothing. The view and context are held weakly, so events stop once either has been
 * collected.
 */
package lottie.bridge;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;

/**
 * Listens to animation events and sends relevant events back to react-native.
 */
public class LottieAnimatorListener implements Animator.AnimatorListener {
    private final WeakReference<ReactContext> contextRef;
    private final WeakReference<LottieAnimationView> viewRef;

    public LottieAnimatorListener(
        ReactContext context,
        LottieAnimationView view
        ) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Returns silently if either weak reference has been cleared.
     */
    public final void sendAnimationFinish(final boolean isCancelled) {
        final LottieAnimationView view = this.viewRef.get();
        ReactContext context = this.contextRef.get();

        if (view == null || context == null) {
            return;
        }

        WritableMap event = Arguments.createMap();
        event.putBoolean("isCancelled", isCancelled);

        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(),
            "animationFinish", event);
    }

    public final void sendAnimationStart() {
        final LottieAnimationView view = this.viewRef.get();
        ReactContext context = this.contextRef.get();

        if (view == null || context == null) {
            return;
        }

        WritableMap event = Arguments.createMap();
        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(),
            "animationStart", event);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android's Animator calls onAnimationEnd after onAnimationCancel. A cancelled animation
        // therefore sends animationFinish twice: first with isCancelled true, then with false.
        sendAnimationFinish(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sendAnimationFinish(false);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // NOOP
    }

    @Override
    public void onAnimationStart(Animator animation) {
        sendAnimationStart();
    }
}
