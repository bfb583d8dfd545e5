/*
 * Watches for a tag filter item first becoming visible and then calls logTubeImpression. The
 * visibility listener is created once in the constructor, set on the item root when bound and
 * cleared when unbound, so a reused root does not fire for a model it no longer shows.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeHomeTagFilterItemBasePresenter;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class TubeTagFilterItemShowPresenter extends TubeHomeTagFilterItemBasePresenter {
    /**
     * Assigned in onCreate, so onBind and onUnbind rely on onCreate having run first.
     */
    public KSLinearLayout mTubeRoot;

    private ViewVisibleListener mVisibleListener;

    public TubeTagFilterItemShowPresenter() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemShowPresenter.class, "1")) {
            return;
        }
        this.mVisibleListener =
                new ViewVisibleListener() {
                    @Override
                    public void onFirstVisible(View element) {
                        if (PatchProxy.applyVoidOneRefs(element, this, this.getClass(), "1")) {
                            return;
                        }
                        logTubeImpression();
                    }
                };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemShowPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_tag_filter_item_root);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemShowPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mTubeRoot.setViewVisibleListener(mVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeTagFilterItemShowPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mTubeRoot.setViewVisibleListener(null);
    }

    private void logTubeImpression() {
    }
}
