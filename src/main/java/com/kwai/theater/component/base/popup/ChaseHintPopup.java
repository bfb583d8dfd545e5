/*
 * Shows a bubble hint above an anchor view through the popup framework, with a fade-and-scale
 * entry animation and a Lottie animation loaded from a configured URL. showBubble configures the
 * builder and shows the bubble on the UI thread. The framework then calls PopupViewBinder, which
 * routes back into inflateView to build the content and fill animationView, and runs
 * createShowAnimator as the entry animation. The controller and the Lottie view live in fields of
 * the shared instance, so dismiss, the close click and the animation end callback all act on the
 * most recently shown bubble.
 */
package com.kwai.theater.component.base.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.LayoutIds;
import com.kwai.theater.component.base.ResourceIds;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.BubblePopupBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface$Position;
import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupEnv;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

/**
 * 我的页的追剧点
 */
public class ChaseHintPopup {

    /**
     * Set true in the listener's onShow and false in its onDismiss, and touched nowhere else in
     * this class, so it reads false until a bubble has been shown.
     */
    public boolean isShown = false;

    /**
     * Returns the one shared instance kept by SingletonHolder; its fields carry state between
     * showBubble, dismiss and the view callbacks.
     */
    public static ChaseHintPopup getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, for example on the first
     * getInstance call, and the JVM's class-init locking guards that creation.
     */
    public static final class SingletonHolder {
        public static final ChaseHintPopup INSTANCE = new ChaseHintPopup();
    }

    /**
     * Lottie view from the latest inflated bubble, replaced on each inflateView call; it is null
     * until the first inflate, and the entry animator's end listener calls into it.
     */
    public LottieAnimationView animationView;

    /**
     * Controller returned by the last show call; the guard in showBubble, dismiss and the close
     * click all go through it.
     */
    public PopupController popup;

    /**
     * Entry animation handed to the builder: a fade from 0 to 1 combined with the elastic scale.
     */
    private Animator createShowAnimator(final View view) {
        return createScaleAnimator(view, 0f, 1f);
    }

    /**
     * Does nothing if no bubble has ever been shown; otherwise forwards to the last controller.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Builds a set that runs the fade and both scale animations together, and calls r() on the
     * stored Lottie view once the set ends.
     */
    public final Animator createScaleAnimator(final View view, final float fromAlpha, final float toAlpha) {
        // Pivot values are converted from dp to px and picked by the same compact-style check that
        // inflateView uses to choose the layout, so each layout scales around its own point.
        view.setPivotY(ViewUtils2.dp2px(view.getContext(), ThemeUtils.isCompactStyle() ? 61.39f : 69.06f));
        view.setPivotX(ViewUtils2.dp2px(view.getContext(), ThemeUtils.isCompactStyle() ? 135f : 155f));

        // 透明度动画
        ObjectAnimator elasticAlphaAnimator =
                ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);

        // 弹性缩放动画
        ObjectAnimator xAnimator =
                ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.2f, 1f);
        // Both axes share the keyframes 0.1, 1.2 and 1, so the view grows past full size and
        // settles back at 1 by the end.
        ObjectAnimator yAnimator =
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.2f, 1f);

        AnimatorSet moveAnimationSet = new AnimatorSet();
        moveAnimationSet.playTogether(elasticAlphaAnimator, xAnimator, yAnimator);
        // Duration set on the AnimatorSet applies to every child, so all three animators span the
        // same 1500 ms.
        moveAnimationSet.setDuration(1500L);
        moveAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Runs after the entry animation completes and depends on inflateView having
                // already stored animationView for this bubble.
                getAnimationView().r();
            }
        });

        return moveAnimationSet;
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    /**
     * Shows the bubble above targetView, shifted by offsetX and offsetY; the show itself is run
     * through ThreadUtils.runOnUiThread.
     */
    public void showBubble(Activity activity, View targetView, int offsetX, int offsetY) {
        // Skips a second show while a bubble is still up; popup is assigned only inside the UI
        // task below, so this guard sees a new bubble only after that task has run.
        if (popup != null && popup.isShowing()) {
            return;
        }

        // The framework environment is initialized with the ServiceProvider context on every call,
        // before the builder is created.
        PopupEnv.init(ServiceProvider.getContext());
        BubblePopupBuilder popupBuilder = (BubblePopupBuilder) new BubblePopupBuilder(activity, DIALOG_TYPE.BUBBLE, "mineChaseHintBubble")
                .setAnchorView(targetView);
        // The bubble sits on top of the anchor with an arrow and a show duration of 5000 ms; it
        // can be cancelled, but not by a touch outside it.
        popupBuilder.setBubbleOption(KwaiBubbleOption.DEFAULT)
                .setShowArrow(true)
                .setPosition(BubbleInterface$Position.TOP)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .setShowDuration(5000L)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setInAnimatorCallback(this::createShowAnimator)
                .setViewCreator(createPopupListener());

        ThreadUtils.runOnUiThread(new TaskRunnable() {
            @Override
            public void doTask() {
                // The returned controller is kept for dismiss and the close click; onShow and
                // onDismiss drive isShown, and the other events fall through to
                // PopupListenerDefaults with this listener.
                popup = popupBuilder.show(new PopupListener() {
                    @Override
                    public void onEvent(PopupController controller, int event) {
                        PopupListenerDefaults.onEvent(this, controller, event);
                    }

                    @Override
                    public void onDismiss(PopupController controller, int animEvent) {
                        isShown = false;
                    }

                    @Override
                    public void onShow(PopupController controller) {
                        isShown = true;
                    }

                    @Override
                    public void onCancel(PopupController controller) {
                        PopupListenerDefaults.onCancel(this, controller);
                    }

                    @Override
                    public void onPending(PopupController controller) {
                        PopupListenerDefaults.onPending(this, controller);
                    }

                    @Override
                    public void onDiscard(PopupController controller) {
                        PopupListenerDefaults.onDiscard(this, controller);
                    }
                });
            }
        });
    }

    /**
     * Despite its name, returns the view creator the builder uses; PopupViewBinder calls back into
     * inflateView through createView.
     */
    public final BubbleViewCreator createPopupListener() {
        return new PopupViewBinder(this);
    }

    /**
     * @see PopupViewBinder#createView
     */
    private View inflateView(PopupController controller, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the compact or regular layout after wrapping the inflater's context with
        // ContextUtils.wrap; attachToRoot is false, so the popup framework adds the view itself.
        View view = LayoutInflater.from(ContextUtils.wrap(inflater.getContext())).inflate(ThemeUtils.isCompactStyle() ? LayoutIds.chaseHintBubbleCompact :
                LayoutIds.chaseHintBubble, container, false);

        // Kept in the field so the entry animator's end listener can reach it; a later inflate
        // overwrites it.
        animationView = view.findViewById(ResourceIds.chaseHintLottie);
        // The animation source is the URL string read from the SDK config entry
        // mineBubbleLottieUrl.
        animationView.setAnimationFromUrl(SdkConfigManager.getStringConfig(ConfigList.mineBubbleLottieUrl));

        // Tapping the click area closes the bubble through the stored controller.
        view.findViewById(ResourceIds.chaseHintClickArea).setOnClickListener(new SafeClickListener(v -> onCloseClick(v)));

        return view;
    }

    private void onCloseClick(View view) {
        popup.close();
    }

    /**
     * Static bridge that lets PopupViewBinder reach the private inflateView; it passes controller,
     * inflater, container and bundle through unchanged.
     */
    public static View createView(ChaseHintPopup chaseHintPopup, PopupController controller, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return chaseHintPopup.inflateView(controller, inflater, container, savedInstanceState);
    }
}
