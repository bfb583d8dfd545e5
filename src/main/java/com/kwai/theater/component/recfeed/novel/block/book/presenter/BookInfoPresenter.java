/*
 * Fills a book card's cover, title, description, rating, tag and one-line summary from the bound
 * book model. onCreate looks up the child views once per presenter, and onBind writes their
 * contents on every bind. When the model's book is null, onBind leaves every view unchanged. The
 * summary joins the sub-category, a word count shortened by formatIntegerChineseCount, and a
 * serial-status label.
 */
package com.kwai.theater.component.recfeed.novel.block.book.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.framework.core.logging.NumberUtils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BookInfoPresenter extends NovelItemBasePresenter {
    private TextView mBookInfo;
    private TextView mBookRatingUnit;
    private TextView mBookTag;
    private LinearLayout mBookTagContainer;
    private ImageView mCover;
    private TextView mDesc;
    private TextView mRatingView;
    private TextView mTitle;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, BookInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mCover = (ImageView) findViewById(R.id.book_cover);
        this.mDesc = (TextView) findViewById(R.id.book_desc);
        this.mTitle = (TextView) findViewById(R.id.book_name);
        this.mRatingView = (TextView) findViewById(R.id.book_rating);
        this.mBookRatingUnit = (TextView) findViewById(R.id.book_rating_unit);
        this.mBookTagContainer = (LinearLayout) findViewById(R.id.novel_item_tag_container);
        this.mBookTag = (TextView) findViewById(R.id.tv_tag_1);
        this.mBookInfo = (TextView) findViewById(R.id.book_info);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, BookInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        if (this.mCallerContext.mModel.book != null) {
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.book.coverUrl)) {
                // The cover loads only for a non-empty URL and shows the placeholder drawable
                // while loading. CenterCrop runs before RoundedCorners, so the 8dp radius
                // (converted to pixels) is applied to the cropped bounds.
                Glide.with(this.mCover.getContext()).load(this.mCallerContext.mModel.book.coverUrl).placeholder(ContextCompat.getDrawable(this.mCover.getContext(), R.drawable.novel_home_guess_item_placeholder)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f)))).into(this.mCover);
            }
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.book.desc)) {
                this.mDesc.setText(this.mCallerContext.mModel.book.desc);
                this.mDesc.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the view's space in the layout, so the views around it do not
                // move when a book has no description or name.
                this.mDesc.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.book.name)) {
                this.mTitle.setText(this.mCallerContext.mModel.book.name);
                this.mTitle.setVisibility(View.VISIBLE);
            } else {
                this.mTitle.setVisibility(View.INVISIBLE);
            }
            // The rating and its unit are hidden or shown together, so the unit never appears
            // without a number. formatBookRating is called once for this check and again for the
            // text.
            if (TextUtils.isEmpty(NumberUtils.formatBookRating(this.mCallerContext.mModel.book.rating))) {
                this.mRatingView.setVisibility(View.GONE);
                this.mBookRatingUnit.setVisibility(View.GONE);
            } else {
                this.mRatingView.setText(NumberUtils.formatBookRating(this.mCallerContext.mModel.book.rating));
                this.mRatingView.setVisibility(View.VISIBLE);
                this.mBookRatingUnit.setVisibility(View.VISIBLE);
            }
            // A null or empty tag list hides the container. Exactly one tag shows its name. With
            // two or more tags, the first two are joined by "/" and the rest are dropped; for
            // example, tags A, B, C show "A/B".
            if (CollectionUtils.isEmpty(this.mCallerContext.mModel.book.tagList)) {
                this.mBookTagContainer.setVisibility(View.GONE);
                this.mBookTag.setVisibility(View.INVISIBLE);
            } else {
                if (this.mCallerContext.mModel.book.tagList.size() == 0) {
                    this.mBookTagContainer.setVisibility(View.GONE);
                }
                if (this.mCallerContext.mModel.book.tagList.size() == 1) {
                    this.mBookTagContainer.setVisibility(View.VISIBLE);
                    this.mBookTag.setVisibility(View.VISIBLE);
                    this.mBookTag.setText(this.mCallerContext.mModel.book.tagList.get(0).getName());
                } else {
                    this.mBookTagContainer.setVisibility(View.VISIBLE);
                    this.mBookTag.setVisibility(View.VISIBLE);
                    this.mBookTag.setText(this.mCallerContext.mModel.book.tagList.get(0).getName() + "/" + this.mCallerContext.mModel.book.tagList.get(1).getName());
                }
            }
            // Worked example: sub-category "X", totalWords 123456 and serialStatus 0 produce "X ·
            // 12.3万字 · 连载中". Without a sub-category, the line starts at the word count.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(this.mCallerContext.mModel.book.subCategoryName)) {
                builder.append(this.mCallerContext.mModel.book.subCategoryName);
                builder.append(" · ");
            }
            builder.append(formatIntegerChineseCount(Long.valueOf(this.mCallerContext.mModel.book.totalWords)));
            builder.append("字 · ");
            // Only a serialStatus of 0 gives the ongoing label "连载中"; any other value gives the
            // finished label "已完结".
            if (this.mCallerContext.mModel.book.serialStatus == 0) {
                builder.append("连载中");
            } else {
                builder.append("已完结");
            }
            if (TextUtils.isEmpty(builder.toString())) {
                this.mBookInfo.setVisibility(View.GONE);
            } else {
                this.mBookInfo.setVisibility(View.VISIBLE);
                this.mBookInfo.setText(builder.toString());
            }
        }
    }

    /**
     * Shortens a count with Chinese units. Values at or above 100000000 are divided by 1e8 and get
     * "亿". Values at or above 10000 are divided by 10000 and get "万". At most one decimal is kept,
     * rounded half-up, and a trailing ".0" is dropped. Examples: 123456 becomes "12.3万", 150000
     * becomes "15万", 9999 becomes "9999", and any negative value becomes "0".
     */
    private String formatIntegerChineseCount(Long count) {
        Object result = PatchProxy.applyOneRefs(count, this, BookInfoPresenter.class, "3");
        // Any result other than the PatchProxyResult.class marker replaces this method's own
        // result.
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // The division is done in float, so very large counts are rounded to float precision
        // before they are formatted.
        if (count.longValue() >= 100000000) {
            return decimalFormat.format(count.floatValue() / 1.0E8f) + "亿";
        }
        if (count.longValue() >= 10000) {
            return decimalFormat.format(count.floatValue() / 10000.0f) + "万";
        }
        return count.longValue() < 0 ? "0" : count.toString();
    }
}
