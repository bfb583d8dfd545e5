/*
 * Shows one process-wide bubble above an anchor view, with a scale-and-fade entrance that then
 * acts on a Lottie view. showChaseBubblePop configures a KwaiBubbleBuilder and shows it on the UI
 * thread, keeping the Popup in mBubble. BubbleViewStateCallback routes content creation back to
 * createBubbleView, which inflates the layout, stores the Lottie view in mLottieView and wires a
 * close click that dismisses mBubble. The end listener of createAlphaAnim reads mLottieView, so
 * content must be created before the entrance ends; isShowingBubble mirrors the popup's visibility
 * callbacks.
 */
package com.kwai.theater.component.ct.popup;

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
import com.kwad.components.ct.base.R;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder;
import com.velbeno.gifshow.widget.popup.KwaiBubbleOption;

public class MineBubbleHelper {
    private Popup mBubble;
    /**
     * Replaced by createBubbleView each time content is inflated, and read by the entrance
     * animation's end listener.
     */
    private LottieAnimationView mLottieView;
    /**
     * True between the popup's onShow and onDismiss callbacks.
     */
    public boolean isShowingBubble = false;

    public static final class InstanceHolder {
        public static final MineBubbleHelper instance = new MineBubbleHelper();

        private InstanceHolder() {
        }
    }

    /**
     * Pivot sits at 155 dp across and 69.06 dp down, so scaling grows from that point. Alpha runs
     * from f to f2 while both scales go 0.1 to 1.2 to 1.0, all together over 1500 ms.
     */
    private Animator createAlphaAnim(View view, float f, float f2) {
        view.setPivotY(ViewUtils.dip2px(view.getContext(), 69.06f));
        view.setPivotX(ViewUtils.dip2px(view.getContext(), 155.0f));
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", f, f2);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.2f, 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
        animatorSet.setDuration(1500L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Calls p() on the Lottie view stored by createBubbleView once the whole set has
                // ended.
                MineBubbleHelper.this.mLottieView.p();
            }
        });
        return animatorSet;
    }

    private PopupInterface.OnViewStateCallback getBubbleView() {
        return new BubbleViewStateCallback(this);
    }

    public static MineBubbleHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns early while the bubble is showing. i and i2 set the horizontal and vertical margins
     * from the anchor; the bubble sits above it, auto-dismisses after 5000 ms and lets outside
     * touches pass through without cancelling.
     */
    public void showChaseBubblePop(Activity activity, View view, int i, int i2) {
        Popup popup = this.mBubble;
        if (popup != null && popup.isShowing()) {
            return;
        }
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        KwaiBubbleBuilder kwaiBubbleBuilder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity).setAnchorView(view);
        kwaiBubbleBuilder.setDefaultOption(KwaiBubbleOption.LV_S).setAutoDismiss(true).setPosition(BubbleInterface.Position.TOP).setHorizontalMargin(i).setVerticalMargin(i2).setShowDuration(5000L).setPenetrateOutsideTouchEvent(true).setCanceledOnTouchOutside(false).setInAnimatorProvider(view2 -> createAlphaAnim(view2, 0.0f, 1.0f)).setOnViewStateCallback(getBubbleView());
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                MineBubbleHelper.this.mBubble = kwaiBubbleBuilder.show(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDismiss(Popup popup2, int i3) {
                        MineBubbleHelper.this.isShowingBubble = false;
                    }

                    @Override
                    public void onShow(Popup popup2) {
                        MineBubbleHelper.this.isShowingBubble = true;
                    }
                });
            }
        });
    }

    /**
     * The Lottie animation is loaded from the URL in the mineBubbleLottieUrl config. The click
     * goes through DuplicatedClickFilter and dismisses whatever Popup the helper currently holds
     * in mBubble.
     */
    public static View createBubbleView(final MineBubbleHelper mineBubbleHelper, final Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(layoutInflater.getContext())).inflate(R.layout.i, viewGroup, false);
        mineBubbleHelper.mLottieView = (LottieAnimationView) inflate.findViewById(R.id.A);
        mineBubbleHelper.mLottieView.setAnimationFromUrl(SdkConfigManager.getStringConfig(ConfigList.mineBubbleLottieUrl));
        inflate.findViewById(R.id.z).setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View view) {
                mineBubbleHelper.mBubble.dismiss();
            }
        });
        return inflate;
    }
}
