/*
 * Shows one bubble above an anchor view through a shared instance. The bubble holds a Lottie
 * animation loaded from a configured URL and a close button. showChaseBubblePop configures the
 * builder and posts the show to the UI thread, storing the Popup in mBubble, and the visibility
 * listener keeps isShowingBubble in step. The view comes from MineBubbleStateCallback, then
 * createView, then createBubbleView, which also stores the Lottie view in mLottieView. The
 * in-animation from createAlphaAnim starts that Lottie when it ends, so the view must be created
 * first. discardBubble and the close button act on whatever popup mBubble holds.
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
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

public class MineBubbleHelper {
    /**
     * Popup returned by the most recent show. It is kept after dismiss or discard and only
     * replaced by the next show.
     */
    private Popup mBubble;
    /**
     * Set each time createBubbleView runs, and played when the in-animation ends.
     */
    private LottieAnimationView mLottieView;
    /**
     * true from onShow until onDismiss. Other code can read it to see whether the bubble is
     * currently on screen.
     */
    public boolean isShowingBubble = false;

    /**
     * The pivot is set to fixed dp offsets (155, 69.06) converted to pixels, so the scale grows
     * from that point. Alpha goes from f10 to f11 while both scales go 0.1 to 1.2 to 1.0, all
     * running together over 1500 ms.
     */
    private Animator createAlphaAnim(View view, float f10, float f11) {
        view.setPivotY(ViewUtils.dip2px(view.getContext(), 69.06f));
        view.setPivotX(ViewUtils.dip2px(view.getContext(), 155.0f));
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", f10, f11);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.2f, 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
        animatorSet.setDuration(1500L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The Lottie animation starts only after the pop-in finishes, using the view
                // stored by createBubbleView.
                MineBubbleHelper.this.mLottieView.playAnimation();
            }
        });
        return animatorSet;
    }

    /**
     * Each call makes a new callback bound to this helper, which is how the popup reaches
     * createBubbleView.
     */
    private PopupInterface.OnViewStateCallback getBubbleView() {
        return new MineBubbleStateCallback(this);
    }

    public static MineBubbleHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Discards the stored popup if there is one. The reference is not cleared.
     */
    public void discardBubble() {
        Popup popup = this.mBubble;
        if (popup != null) {
            popup.discard();
        }
    }

    /**
     * Anchors above view, offset by horizontalMargin horizontally and verticalMargin vertically, shown for 5000 ms. A new
     * bubble is skipped while one is showing.
     */
    public void showChaseBubblePop(Activity activity, View view, int horizontalMargin, int verticalMargin) {
        Popup popup = this.mBubble;
        if (popup == null || !popup.isShowing()) {
            PopupGlobalConfig.init(ServiceProvider.getApplication());
            // Anchored to a view rather than a screen point, and tagged with DIALOG_TYPE.BUBBLE
            // and the "mineChaseHintBubble" id.
            final KwaiBubbleBuilder builder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "mineChaseHintBubble").setAnchorView(view);
            // The margins shift the bubble from its top position, and it closes by itself after
            // 5000 ms. Outside touches pass through and do not cancel it. The pop-in from
            // createInAnimator replaces the default entry animation.
            builder.setDefaultOption(KwaiBubbleOption.LV_S).setAutoDismiss(true).setPosition(BubbleInterface.Position.TOP).setHorizontalMargin(horizontalMargin).setVerticalMargin(verticalMargin).setShowDuration(5000L).setPenetrateOutsideTouchEvent(true).setCanceledOnTouchOutside(false).setInAnimatorProvider(view2 -> createInAnimator(view2)).setOnViewStateCallback(getBubbleView());
            Utils.runOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    MineBubbleHelper.this.mBubble = builder.show(new PopupInterface.OnVisibilityListener() {
                        @Override
                        public void onDiscard(Popup popup2) {
                            PopupVisibilityNotifier.notifyPopupShow(this, popup2);
                        }

                        @Override
                        public void onDismiss(Popup popup2, int dismissType) {
                            MineBubbleHelper.this.isShowingBubble = false;
                        }

                        @Override
                        public void onDismissBeforeAnim(Popup popup2, int dismissType) {
                            PopupVisibilityNotifier.notifyPopupDismissAt(this, popup2, dismissType);
                        }

                        @Override
                        public void onPending(Popup popup2) {
                            PopupVisibilityNotifier.notifyPopupDismiss(this, popup2);
                        }

                        @Override
                        public void onShow(Popup popup2) {
                            MineBubbleHelper.this.isShowingBubble = true;
                        }

                        @Override
                        public void onShowAfterAnim(Popup popup2) {
                            PopupVisibilityNotifier.notifyPopupDestroy(this, popup2);
                        }
                    });
                }
            });
        }
    }

    /**
     * Static entry point used by MineBubbleStateCallback to reach the private createBubbleView on
     * the given helper.
     */
    public static View createView(MineBubbleHelper mineBubbleHelper, Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return mineBubbleHelper.createBubbleView(popup, layoutInflater, viewGroup, bundle);
    }

    public static final class InstanceHolder {
        public static final MineBubbleHelper instance = new MineBubbleHelper();

        private InstanceHolder() {
        }
    }

    /**
     * Pop-in that fades from fully transparent to fully opaque while scaling.
     */
    private Animator createInAnimator(View view) {
        return createAlphaAnim(view, 0.0f, 1.0f);
    }

    /**
     * Inflates mine_bubble_layout, not attached to the parent, with the context passed through
     * WrapperUtils. The Lottie URL is read from SdkConfigManager each time a view is built. Clicks
     * on the close button are wrapped in DuplicatedClickListener.
     */
    private View createBubbleView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(layoutInflater.getContext())).inflate(R.layout.mine_bubble_layout, viewGroup, false);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) inflate.findViewById(R.id.mine_bubble_lottie);
        this.mLottieView = lottieAnimationView;
        lottieAnimationView.setAnimationFromUrl(SdkConfigManager.getStringConfig(ConfigList.mineBubbleLottieUrl));
        inflate.findViewById(R.id.mine_bubble_close).setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineBubbleHelper.this.onCloseClicked(view);
            }
        }));
        return inflate;
    }

    /**
     * Dismisses whichever popup mBubble holds when the close button is tapped.
     */
    private void onCloseClicked(View view) {
        this.mBubble.dismiss();
    }
}
