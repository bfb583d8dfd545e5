/*
 * Builds the bottom toolbar for feed-ad details by registering like, favorite and report child
 * presenters, then makes the toolbar container visible on bind. onCreate has to run before onBind,
 * because onBind uses the container that onCreate looks up. When PatchProxy reports a call as
 * handled, each method here returns at once and skips its own body.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar;

import android.view.View;
import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite.PhotoFavoriteIconPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.like.PhotoLikePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.more.PhotoToolbarReportPresenter;

public class PhotoFeedAdToolbarPresenter extends DetailBasePresenter {
    private LinearLayout mContainer;

    public PhotoFeedAdToolbarPresenter() {
        if (PatchProxy.applyVoid(this, PhotoFeedAdToolbarPresenter.class, "1")) {
            return;
        }
        // Children are registered in like, favorite, report order, while PhotoToolbarPresenter
        // registers the same three with favorite first.
        addPresenter(new PhotoLikePresenter());
        addPresenter(new PhotoFavoriteIconPresenter());
        addPresenter(new PhotoToolbarReportPresenter());
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoFeedAdToolbarPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Requires that onCreate found ksad_photo_detail_bottom_toolbar, since the field is used
        // here without a null check.
        this.mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoFeedAdToolbarPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mContainer = (LinearLayout) findViewById(R.id.ksad_photo_detail_bottom_toolbar);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoFeedAdToolbarPresenter.class, "4")) {
            return;
        }
        // Adds nothing to the base unbind, so the container stays visible after unbinding.
        super.onUnbind();
    }
}
