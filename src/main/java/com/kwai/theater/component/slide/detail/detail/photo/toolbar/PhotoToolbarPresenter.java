/*
 * Builds the standard photo-detail bottom toolbar from favorite, like and report child presenters,
 * and makes the toolbar container visible on bind. onCreate must run before onBind, because onBind
 * uses the container found in onCreate without a null check. It behaves like
 * PhotoFeedAdToolbarPresenter except for the order in which children are registered.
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

public class PhotoToolbarPresenter extends DetailBasePresenter {
    private LinearLayout mContainer;

    public PhotoToolbarPresenter() {
        if (PatchProxy.applyVoid(this, PhotoToolbarPresenter.class, "1")) {
            return;
        }
        // Favorite is registered before like here, the reverse of the feed-ad toolbar.
        addPresenter(new PhotoFavoriteIconPresenter());
        addPresenter(new PhotoLikePresenter());
        addPresenter(new PhotoToolbarReportPresenter());
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoToolbarPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Requires that the layout contains ksad_photo_detail_bottom_toolbar, which onCreate
        // stored.
        this.mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoToolbarPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mContainer = (LinearLayout) findViewById(R.id.ksad_photo_detail_bottom_toolbar);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoToolbarPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
    }
}
