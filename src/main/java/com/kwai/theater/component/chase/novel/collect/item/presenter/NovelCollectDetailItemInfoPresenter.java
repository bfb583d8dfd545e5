/*
 * Fills the visible content of a collect-detail item on each bind. The views are looked up once in
 * onCreate. onBind sets horizontal padding by source page and loads the rounded cover and its
 * stroke frame with Glide. It then writes the title, unread text, update description and latest
 * chapter name, and picks the cover tag. Because item views are recycled, every bind first resets
 * all alphas to 1. It then shows a downloaded tag, or a delisted tag with half-transparent
 * content, or hides the tag and clears its background.
 */
package com.kwai.theater.component.chase.novel.collect.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.chase.novel.collect.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.chase.novel.util.BookInfoUtil;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class NovelCollectDetailItemInfoPresenter extends NovelCollectDetailItemBasePresenter {

    /**
     * Durations in milliseconds; a year is counted as 365 days.
     */
    private final static long ONE_MINUTE = 60 * 1000L;
    private final static long ONE_HOUR = 60 * ONE_MINUTE;
    private final static long ONE_DAY = 24 * ONE_HOUR;
    private final static long ONE_WEEK = 7 * ONE_DAY;
    private final static long ONE_YEAR = 365 * ONE_DAY;

    private KSRelativeLayout mRootView;
    private ImageView mCoverBg;
    private ImageView mCover;
    //    图片左上角类型
    private TextView mCoverTagText;

    private TextView mBookName;
    private TextView mReadInfo;

    private TextView mDesc;
    private TextView mDescSplitDot; //.
    private TextView mDescEnd;

    /**
     * Zero unread chapters gives the caught-up text; otherwise the count is prefixed, so 3 gives
     * "3章未读".
     */
    private String getReadInfoText(Book book) {
        return book.unreadChapterCnt == 0 ? "已读至最新章节" : book.unreadChapterCnt + "章未读";
    }




    @Override
    public void onBind() {
        super.onBind();
        // Horizontal padding is 16dp when the list is opened from the mine page and 12dp
        // otherwise; top and bottom padding are kept as laid out.
        int padding = ViewUtils.dip2px(mRootView.getContext(), mCallerContext.mNovelDetailParam.isFromMinePage ? 16 : 12);
        mRootView.setPadding(padding, mRootView.getPaddingTop(), padding, mRootView.getPaddingBottom());
        final Book model = mCallerContext.mModel;

        // The load is tied to the fragment's lifecycle, and the placeholder drawable also serves
        // as the error image. Center-crop runs before the 8dp corner rounding, so the corners are
        // cut from the cropped image.
        Glide.with(mCallerContext.mFragment)
                .load((model.coverUrl))
                .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.novel_collect_cover_placeholder))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8)))
                )
                .error(ContextCompat.getDrawable(getContext(), R.drawable.novel_collect_cover_placeholder))
                .into(mCover);

        // The stroke drawable gets the same crop and 8dp radius, so the frame follows the cover's
        // outline.
        Glide.with(mCallerContext.mFragment)
                .load((R.drawable.tube_image_stroke))
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8)))
                )
                .into(mCoverBg);
        mBookName.setText(model.name);
        mReadInfo.setText(getReadInfoText(model));
        // BookInfoUtil derives the description from the serial status and the last update time.
        mDesc.setText(BookInfoUtil.getBookTimeDesc(model.serialStatus, model.lastUpdateTime));
        mDescSplitDot.setText("·");
        mDescEnd.setText(model.lastUpdateChapterName);

        // The background is a rounded rectangle with every corner at 4dp. The array holds eight
        // values because each corner takes an x and a y radius. The RoundRectShape replaces the
        // RectShape passed to the constructor.
        int radius = ViewUtils.dip2px(getContext(), 4);
        float[] outerRadian = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable drawable1 = new ShapeDrawable(new RectShape());
        drawable1.setShape(new RoundRectShape(outerRadian, null, null));

        // Resets full opacity, since a recycled view may still carry the 0.5 alpha set for a
        // delisted book.
        mCover.setAlpha(1f);
        mBookName.setAlpha(1f);
        mReadInfo.setAlpha(1f);
        mDesc.setAlpha(1f);
        mDescSplitDot.setAlpha(1f);
        mDescEnd.setAlpha(1f);
        // Gives the tag text a soft shadow with blur 2, shifted 1 pixel down, in translucent
        // black.
        mCoverTagText.setShadowLayer(2, 0f, 1f, Color.parseColor("#1A000000"));

        // The downloaded check comes first, so a cached book shows the downloaded tag even when
        // its status is 1, and its content stays fully opaque.
        if (model.isCacheBook) {
            mCoverTagText.setVisibility(View.VISIBLE);
            drawable1.getPaint().setColor(Color.parseColor("#66000000"));
            mCoverTagText.setBackground(drawable1);
            mCoverTagText.setText("已下载");
        } else if (model.status == 1) {
            drawable1.getPaint().setColor(Color.parseColor("#66000000"));
            mCoverTagText.setBackground(drawable1);
            mCoverTagText.setText("已下架");
            mCoverTagText.setVisibility(View.VISIBLE);
            mCover.setAlpha(0.5f);
            mBookName.setAlpha(0.5f);
            mReadInfo.setAlpha(0.5f);
            mDesc.setAlpha(0.5f);
            mDescSplitDot.setAlpha(0.5f);
            mDescEnd.setAlpha(0.5f);
        } else {
            // The background is cleared as well as the tag hidden, so a recycled tag does not keep
            // an earlier shape.
            mCoverTagText.setBackground(null);
            mCoverTagText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = (KSRelativeLayout) findViewById(R.id.ksad_novel_collect_item_base);
        mBookName = (TextView) findViewById(R.id.ksad_novel_pannel_collect_title_new);
        mReadInfo = (TextView) findViewById(R.id.ksad_novel_pannel_collect_playcount_new);
        mCover = (ImageView) findViewById(R.id.ksad_novel_collect_cover);
        mCoverBg = (ImageView) findViewById(R.id.ksad_novel_collect_cover_bg);
        mDesc = (TextView) findViewById(R.id.ksad_novel_play_count);
        mDescSplitDot = (TextView) findViewById(R.id.ksad_novel_play_count_split_dot);
        mDescEnd = (TextView) findViewById(R.id.ksad_novel_play_count_end);
        mCoverTagText = (TextView) findViewById(R.id.ks_novel_image_tag);
        // Fake bold is set once here because it stays on the tag's paint across binds.
        mCoverTagText.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
