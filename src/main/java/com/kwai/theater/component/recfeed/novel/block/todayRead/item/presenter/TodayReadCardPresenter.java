/*
 * Fills one today-read book card. onInit looks up the cover, title, rating and badge views and, in
 * the old theme only, sizes the card so four fit across the screen, with a cover taller than it is
 * wide. onBind then loads the rounded cover, sets the title and rating text and shows the badge.
 * In the new theme it also fixes the title height once the text has been laid out. The other
 * today-read presenters share the same model.
 */
package com.kwai.theater.component.recfeed.novel.block.todayRead.item.presenter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemModel;
import com.kwai.theater.component.recfeed.novel.block.todayRead.item.mvp.TodayReadItemMvp;
import com.kwai.theater.component.rec.feed.FeedDrawables;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.core.logging.RatingFormatter;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ViewUtils2;

public class TodayReadCardPresenter extends TodayReadItemMvp {

    /**
     * The four view fields are looked up in onInit and must be set before onBind uses them.
     */
    public TextView badgeView;

    public ImageView coverView;

    public TextView ratingView;

    public TextView titleView;

    @Override
    public void onBind() {
        super.onBind();
        // With no Book bound nothing is updated, so the views keep whatever they showed before.
        if (((TodayReadItemModel) this.model).item != null) {
            // An empty cover URL skips the load entirely, leaving the cover view as it was.
            if (!TextUtils.isEmpty(((Book) ((TodayReadItemModel) this.model).item).coverUrl)) {
                // Placeholder follows the current theme style, and the 8dp rounded-corner
                // transform is applied together with CenterCrop in a single call.
                Glide.with(this.coverView.getContext()).load(((Book) ((TodayReadItemModel) this.model).item).coverUrl).placeholder(ContextCompat.getDrawable(this.coverView.getContext(), ThemeUtils.isNewStyle() ? FeedDrawables.defaultCoverNewStyle : FeedDrawables.defaultCover)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 8.0f)))).into(this.coverView);
            }
            if (!TextUtils.isEmpty(((Book) ((TodayReadItemModel) this.model).item).name)) {
                this.titleView.setText(((Book) ((TodayReadItemModel) this.model).item).name);
                if (ThemeUtils.isNewStyle()) {
                    // getLineCount is only meaningful after the TextView has been laid out, so the
                    // height check is posted to run after the text just set has been measured.
                    this.titleView.post(new TaskRunnable() {
                        @Override // com.kwai.theater.framework.core.utils.TaskRunnable
                        public void doTask() {
                            int lineCount = TodayReadCardPresenter.this.titleView.getLineCount();
                            ViewGroup.LayoutParams layoutParams = TodayReadCardPresenter.this.titleView.getLayoutParams();
                            // One line gives a 14dp title and two or more give 37dp, so cards with
                            // short titles do not keep space for a second line.
                            if (lineCount == 1) {
                                layoutParams.height = ViewUtils2.dp2px(TodayReadCardPresenter.this.getContext(), 14.0f);
                            } else {
                                layoutParams.height = ViewUtils2.dp2px(TodayReadCardPresenter.this.getContext(), 37.0f);
                            }
                            TodayReadCardPresenter.this.titleView.setLayoutParams(layoutParams);
                        }
                    });
                }
            }
            // The rating is formatted even when the cover or name is empty.
            this.ratingView.setText(RatingFormatter.format(((Book) ((TodayReadItemModel) this.model).item).rating));
            // 0 is View.VISIBLE; the badge text itself is never set here, only its visibility.
            this.badgeView.setVisibility(0);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // The root params are read up front but written back only in the old style; in the new
        // style the card keeps its layout size.
        ViewGroup.LayoutParams layoutParams = getRootView().getLayoutParams();
        this.coverView = (ImageView) findViewById(FeedResIds.coverImage);
        this.titleView = (TextView) findViewById(FeedResIds.titleText);
        this.ratingView = (TextView) findViewById(FeedResIds.ratingText);
        this.badgeView = (TextView) findViewById(FeedResIds.badgeText);
        if (!ThemeUtils.isNewStyle()) {
            // The screen width, minus 27dp of padding on each side and three 13dp gaps, is split
            // between four cards. With 81px and 39px per dp value on a 1080px screen: (1080 - 162
            // - 117) / 4 = 801 / 4 = 200px after integer division.
            int itemWidth = ((ViewUtils2.getScreenWidth(getContext()) - (ViewUtils2.dp2px(getContext(), 27.0f) * 2)) - (ViewUtils2.dp2px(getContext(), 13.0f) * 3)) / 4;
            layoutParams.width = itemWidth;
            getRootView().setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = this.coverView.getLayoutParams();
            // cover height is 4/3 of the card width
            layoutParams2.height = (itemWidth * 100) / 75;
            this.coverView.setLayoutParams(layoutParams2);
        }
    }
}
