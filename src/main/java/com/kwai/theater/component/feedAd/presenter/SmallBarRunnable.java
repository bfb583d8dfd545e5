/*
 * Applies one small-bar visibility request to the ad views on the presenter's layout: a visibility
 * of 1 fades the action container in and shows the author-name and transition containers, and any
 * other value fades it out and makes those two INVISIBLE. The presenter's small-bar listener posts
 * it to the UI thread, so each request runs once with the data it was built with.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class SmallBarRunnable extends SafeRunnable {
    private final TkFeedKwaiUnionAdPresenter presenter;
    private final WebCardSetSmallBarHandler.SmallBarData smallBarData;

    public SmallBarRunnable(
            TkFeedKwaiUnionAdPresenter presenter, WebCardSetSmallBarHandler.SmallBarData smallBarData) {
        this.presenter = presenter;
        this.smallBarData = smallBarData;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, SmallBarRunnable.class, "1")) {
            return;
        }
        // Nothing is animated or toggled when the action container is missing; the two other views
        // are optional and are skipped one by one when absent.
        View view = this.presenter.findViewById(R.id.feed_ad_action_container);
        if (view == null) {
            return;
        }
        View textName = this.presenter.findViewById(R.id.ksad_bottom_author_name_container);
        View below = this.presenter.findViewById(R.id.transitions_container);

        // Visibility 1 runs alpha from 0 to 1, anything else from 1 to 0, over 300 ms with
        // acceleration; only alpha changes, and the container's own visibility flag is left as it
        // is.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{
                this.smallBarData.visibility == 1 ? 0 : 1, this.smallBarData.visibility == 1 ? 1 : 0});
        fadeAnim.setDuration(300L);
        fadeAnim.setInterpolator(new AccelerateInterpolator());
        fadeAnim.start();

        if (null != textName) {
            textName.setVisibility(this.smallBarData.visibility == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (null != below) {
            below.setVisibility(this.smallBarData.visibility == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
