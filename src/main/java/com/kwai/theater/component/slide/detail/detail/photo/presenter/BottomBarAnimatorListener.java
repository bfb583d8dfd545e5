/*
 * Animator callbacks for the bottom input bar keep the input root's visibility, a one-time send
 * tip and the panel notices in step with the animation. Start notices are sent at once, while the
 * end notice is posted as a DelayedTask. On a show while DeviceUtils reports the send tip as not
 * yet shown, a second task is posted that shows the send tip bubble.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.core.utils.DeviceUtils;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.ThreadUtils;

/**
 * Drives the bottom input bar's show or hide animation and reports its start and end to
 * DetailPanelNotifier under panel id 4.
 */
public class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    public final DanmakuInputPresenter presenter;
    public final int baseMargin;
    /**
     * True for the hide animation and false for the show animation.
     */
    public final boolean hide;
    public final int offset;

    public BottomBarAnimatorListener(DanmakuInputPresenter presenter, boolean hide, int baseMargin, int offset) {
        this.presenter = presenter;
        this.hide = hide;
        this.baseMargin = baseMargin;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.hide) {
            // 8 is View.GONE, so the input root is hidden only after the hide animation finishes.
            DanmakuInputPresenter.getInputRootLayout(this.presenter).setVisibility(8);
        }
        if (!this.hide && !DeviceUtils.isSendTipShown()) {
            // The tip is marked as shown first, so later show animations skip this block. Its
            // bottom margin is baseMargin plus 42dp; for example, baseMargin 100px on a 3x density
            // screen gives roughly 226px.
            DeviceUtils.setSendTipShown();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) DanmakuInputPresenter.getSendTipBubble(this.presenter).getLayoutParams();
            layoutParams.bottomMargin = this.baseMargin + ScreenUtils.dip2px(DanmakuInputPresenter.getPanelContext(this.presenter), 42.0f);
            DanmakuInputPresenter.getSendTipBubble(this.presenter).setLayoutParams(layoutParams);
            ThreadUtils.postOnUiThread(new HideBottomBarTask());
        }
        ThreadUtils.postOnUiThread(new PanelSyncTask());
    }

    @Override
    public void onAnimationStart(Animator animator, boolean isReverse) {
        super.onAnimationStart(animator, isReverse);
        if (this.hide) {
            DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
        } else if (DanmakuInputPresenter.getInputRootLayout(this.presenter).getVisibility() == 0) {
            DetailPanelNotifier.getInstance().notifyPanelShowStart(4, null);
        }
    }

    public class HideBottomBarTask extends DelayedTask {
        @Override
        public void doTask() {
            DanmakuInputPresenter.showBubbleTip(presenter, DanmakuInputPresenter.getSendTipBubble(presenter));
        }
    }

    public class PanelSyncTask extends DelayedTask {
        @Override
        public void doTask() {
            if (hide) {
                DetailPanelNotifier.getInstance().notifyPanelHideEnd(4, null);
            } else if (DanmakuInputPresenter.getInputRootLayout(presenter).getVisibility() == 0) {
                // The reported height is the input panel's height plus offset, for example 300 +
                // 20 = 320.
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(4, null, DanmakuInputPresenter.getInputPanelLayout(presenter).getHeight() + offset);
            }
        }
    }
}
