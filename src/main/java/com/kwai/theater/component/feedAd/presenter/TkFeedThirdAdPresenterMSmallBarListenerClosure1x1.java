/*
 * Shows or hides the feed ad's small action bar. A visibility of 1 fades the action container in
 * over 300 ms and makes the author-name and transitions containers visible. Any other value fades
 * the action container out and makes both containers invisible. Views are looked up through the
 * presenter passed to the constructor, and nothing happens when the action container cannot be
 * found.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class TkFeedThirdAdPresenterMSmallBarListenerClosure1x1 extends SafeRunnable {
    public final TkFeedThirdAdPresenter presenter;
    public final WebCardSetSmallBarHandler.SmallBarData smallBarData;

    public TkFeedThirdAdPresenterMSmallBarListenerClosure1x1(TkFeedThirdAdPresenter presenter, WebCardSetSmallBarHandler.SmallBarData smallBarData) {
        this.presenter = presenter;
        this.smallBarData = smallBarData;
    }

    @Override
    public void doTask() {
        // When PatchProxy reports the call as handled, the method returns without running its own
        // body.
        if (PatchProxy.applyVoid(this, TkFeedThirdAdPresenterMSmallBarListenerClosure1x1.class, "1")) {
            return;
        }
        View actionView = this.presenter.findViewById(R.id.feed_ad_action_container);
        // If the action container is missing, the side containers are left untouched as well.
        if (actionView == null) {
            return;
        }
        View bottomContainer = this.presenter.findViewById(R.id.ksad_bottom_author_name_container);
        View topContainer = this.presenter.findViewById(R.id.transitions_container);

        // Visibility 1 gives alpha 0 to 1, a fade in; any other value, including 0, gives 1 to 0.
        float fromAlpha = smallBarData.visibility == 1 ? 0 : 1;
        float toAlpha = smallBarData.visibility == 1 ? 1 : 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(actionView, "alpha", fromAlpha, toAlpha);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

        if (bottomContainer != null) {
            // INVISIBLE rather than GONE keeps the space these containers occupy, so the
            // surrounding layout does not shift.
            bottomContainer.setVisibility(smallBarData.visibility == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (topContainer != null) {
            topContainer.setVisibility(smallBarData.visibility == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
