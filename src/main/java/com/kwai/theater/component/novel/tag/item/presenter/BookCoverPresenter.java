/*
 * Loads two rounded, center-cropped images into a book row: a placeholder drawable into the
 * background view and the book's cover URL into the front view. Both requests use the row's
 * fragment for Glide, an 8dp corner radius converted to pixels, and the same placeholder drawable
 * shown while loading.
 */
package com.kwai.theater.component.novel.tag.item.presenter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.item.mvp.NovelTagItemBasePresenter;
import com.kwai.theater.utility.ViewUtils;

public final class BookCoverPresenter extends NovelTagItemBasePresenter {

    @Override
    public void onBind() {
        // When the patch proxy handles the call and applyVoid returns true, the whole bind is
        // skipped.
        if (PatchProxy.applyVoid(this, BookCoverPresenter.class, "1")) {
            return;
        }
        super.onBind();
        ImageView mCover = (ImageView)findViewById(R.id.book_cover);
        ImageView mCoverBg = (ImageView)findViewById(R.id.book_cover_bg);
        // The background always shows the placeholder drawable, so the row has a framed slot even
        // before the cover arrives.
        Glide.with(mCallerContext.mFragment)
                .load(R.drawable.novel_filter_cover_placeholder)
                .apply(new RequestOptions()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(
                                        ViewUtils.dip2px(getContext(), 8.0f))))
                .placeholder(ContextCompat.getDrawable(
                        getContext(), R.drawable.novel_filter_cover_placeholder))
                .into(mCoverBg);

        // A missing context, model or coverUrl falls back to an empty string, so Glide still gets
        // a non-null model and the placeholder is set for the wait.
        Glide.with(mCallerContext.mFragment)
                .load(mCallerContext == null || mCallerContext.mModel == null
                        || mCallerContext.mModel.coverUrl == null
                        ? ""
                        : mCallerContext.mModel.coverUrl)
                .apply(new RequestOptions()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(
                                        ViewUtils.dip2px(getContext(), 8.0f))))
                .placeholder(ContextCompat.getDrawable(
                        getContext(), R.drawable.novel_filter_cover_placeholder))
                .into(mCover);
    }
}
