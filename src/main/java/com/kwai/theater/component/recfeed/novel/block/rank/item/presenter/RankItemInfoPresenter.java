/*
 * Fills a rank card with the book's cover, title, click count and author each time it is bound.
 * Views are looked up once in onCreate, where the new style also recolors the three text views and
 * sets the dimmed view's alpha to 0.8. onBind then copies fields of the bound Book into those
 * views.
 */
package com.kwai.theater.component.recfeed.novel.block.rank.item.presenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.RankItemBasePresenter;
import com.kwai.theater.component.rec.feed.FeedDrawables;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.core.logging.RatingFormatter;
import com.kwai.theater.utility.ViewUtils2;

public class RankItemInfoPresenter extends RankItemBasePresenter {
    public ImageView coverView;
    public TextView nameView;
    public TextView clickCountView;
    public TextView authorView;

    @Override
    public void onBind() {
        super.onBind();
        // Without a bound Book nothing is written, leaving the views as they were.
        if (callerContext.data == null) {
            return;
        }

        // The cover is loaded only when a URL is present; while it loads, the theme's placeholder
        // drawable is shown.
        if (!TextUtils.isEmpty(callerContext.data.coverUrl)) {
            Glide.with(coverView.getContext()).load(callerContext.data.coverUrl).placeholder(ContextCompat.getDrawable(coverView.getContext(),
                            ThemeUtils.isNewStyle() ? FeedDrawables.cover_placeholder_new
                                    : FeedDrawables.cover_placeholder))
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dip2px(getContext(), 8.0F))))
                    .into(coverView);
        }

        if (!TextUtils.isEmpty(callerContext.data.name)) {
            nameView.setText(callerContext.data.name);
        }
        // Click count and author are set unconditionally, unlike the name, which is skipped when
        // empty.
        clickCountView.setText(RatingFormatter.format(callerContext.data.totalClick));
        authorView.setText(callerContext.data.authorName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        coverView = (ImageView) findViewById(FeedResIds.book_cover);
        nameView = (TextView) findViewById(FeedResIds.book_name);
        clickCountView = (TextView) findViewById(FeedResIds.book_click_count);
        authorView = (TextView) findViewById(FeedResIds.book_author);

        if (ThemeUtils.isNewStyle()) {
            nameView.setTextColor(Color.parseColor("#09090B"));
            clickCountView.setTextColor(Color.parseColor("#9895A8"));
            authorView.setTextColor(Color.parseColor("#9895A8"));
            findViewById(FeedResIds.dimmed_view).setAlpha(0.8f);
        }
    }
}
