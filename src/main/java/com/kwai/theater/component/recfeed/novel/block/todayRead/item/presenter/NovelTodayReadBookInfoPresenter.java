/*
 * Sizes a book card's cover once, then fills in the cover image, title and rating each time a Book
 * is bound. onCreate looks up the four views and derives a card width from the screen width so
 * that four cards fit in a row. It then sets the cover height from that width. onBind depends on
 * those views and writes content only when a model is present.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.NovelTodayReadItemBasePresenter;
import com.kwai.theater.framework.core.logging.NumberUtils;
import com.kwai.theater.utility.ViewUtils;

public class NovelTodayReadBookInfoPresenter extends NovelTodayReadItemBasePresenter {
    private TextView mBookRatingUnit;
    private ImageView mCover;
    private TextView mRatingView;
    private TextView mTitle;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        if (this.mCallerContext.mModel != null) {
            // The cover loads only when the URL is non-empty. A placeholder shows while the image
            // loads, and the image is center-cropped and then given 8dp rounded corners.
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.coverUrl)) {
                ((RequestBuilder) Glide.with(this.mCover.getContext()).load(this.mCallerContext.mModel.coverUrl).placeholder(ContextCompat.getDrawable(this.mCover.getContext(), R.drawable.novel_home_today_read_placeholder))).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f)))).into(this.mCover);
            }
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.name)) {
                this.mTitle.setText(this.mCallerContext.mModel.name);
            }
            // The rating is formatted by NumberUtils, and its unit view is always made visible
            // next to it.
            this.mRatingView.setText(NumberUtils.formatBookRating(this.mCallerContext.mModel.rating));
            this.mBookRatingUnit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelTodayReadBookInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        ViewGroup.LayoutParams layoutParams = getRootView().getLayoutParams();
        this.mCover = (ImageView) findViewById(R.id.book_cover);
        this.mTitle = (TextView) findViewById(R.id.book_name);
        this.mRatingView = (TextView) findViewById(R.id.book_rating);
        this.mBookRatingUnit = (TextView) findViewById(R.id.book_rating_unit);
        // Two 27dp outer margins and three 13dp gaps are subtracted before dividing by four. On a
        // 1080px screen at density 3 this is (1080 - 162 - 117) / 4 = 200px, with integer division
        // dropping the remainder.
        int screenWidth = ((ViewUtils.getScreenWidth(getContext()) - (ViewUtils.dip2px(getContext(), 27.0f) * 2)) - (ViewUtils.dip2px(getContext(), 13.0f) * 3)) / 4;
        layoutParams.width = screenWidth;
        getRootView().setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = this.mCover.getLayoutParams();
        // The height is the width times 4/3, so a 200px-wide cover gets 20000 / 75 = 266px.
        layoutParams2.height = (screenWidth * 100) / 75;
        this.mCover.setLayoutParams(layoutParams2);
    }
}
