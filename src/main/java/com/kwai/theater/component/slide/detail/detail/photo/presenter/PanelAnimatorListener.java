/*
 * Animator callback for the danmaku panel that sends start notifications when the animation
 * begins. When it ends, it hides the panel if needed, shows the tip bubble once, and posts the end
 * notification. LayoutRestoreTask and PanelVisibilityTask read this listener's fields after the
 * animation has finished.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

/**
 * Drives danmaku panel show and hide notifications; 4 is the panel id passed to DetailPanelNotifier on
 * every call.
 */
public class PanelAnimatorListener extends AnimatorListenerAdapter {

    public final boolean hide;
    /**
     * bottomOffset places the tip bubble; panelOffset is added to the height reported when a show
     * ends.
     */
    public final int bottomOffset;
    public final int panelOffset;
    public final PhotoPresenter presenter;

    public PanelAnimatorListener(PhotoPresenter presenter, boolean hide, int bottomOffset, int panelOffset) {
        this.presenter = presenter;
        this.hide = hide;
        this.bottomOffset = bottomOffset;
        this.panelOffset = panelOffset;
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        super.onAnimationStart(animation, isReverse);
        if (hide) {
            DetailPanelNotifier.getInstance().notifyPanelHideStart(4, null);
        } else if (PhotoPresenter.getDanmakuPanel(presenter).getVisibility() == View.VISIBLE) {
            DetailPanelNotifier.getInstance().notifyPanelShowStart(4, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (hide) {
            // Set to GONE only at the end, so the panel stays visible while it animates out.
            PhotoPresenter.getDanmakuPanel(presenter).setVisibility(View.GONE);
        }
        // Runs only once, gated by the app-wide bubble flag set on the next line. The margin is
        // bottomOffset plus 42dp; for example, bottomOffset 100 at density 2 gives about 100 + 84
        // = 184 px.
        if (!hide && !AppUtils.isBubbleShown()) {
            AppUtils.markBubbleShown();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) PhotoPresenter.getTipBubble(presenter).getLayoutParams();
            layoutParams.bottomMargin = bottomOffset + ViewUtils2.dip2px(PhotoPresenter.getBubbleContext(presenter), 42.0f);
            PhotoPresenter.getTipBubble(presenter).setLayoutParams(layoutParams);
            // The flash is posted so it runs after the new layout params have been applied.
            ThreadUtils.runOnUiThread(new LayoutRestoreTask(this));
        }

        // Posted for both hide and show, after any bubble changes above.
        ThreadUtils.runOnUiThread(new PanelVisibilityTask(this));
    }
}
