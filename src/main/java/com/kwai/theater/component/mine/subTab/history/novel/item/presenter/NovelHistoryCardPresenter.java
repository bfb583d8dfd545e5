/*
 * Binds one novel-history card. onInitView finds the views once and sets text colours for the
 * theme style; each onBind then fills them from the book in callerContext. Binding shapes the
 * cover frame, loads the cover with Glide, writes the title and read progress, dims the cover by
 * status and picks a corner label. The label is also hidden while the parent model is in batch
 * mode.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.NovelHistoryItemModel;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.NovelHistoryItemPresenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

public class NovelHistoryCardPresenter extends NovelHistoryItemPresenter {
    /**
     * These views are assigned in onInitView, so onBind needs that call to have run first.
     */
    public KSRelativeLayout cardRoot;
    public TextView titleView;
    public ImageView coverView;
    public TextView progressView;
    public TextView labelView;
    public boolean labelVisible;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();

        // 调整封面比例
        cardRoot.setRatio(1.32F);
        cardRoot.setRadius(ViewUtils2.dp2px(getContext(), 12.0F));

        NovelHistoryItemModel model = callerContext;
        Book data = model.data;
        titleView.setText(data.name);

        // If the recycled view still holds an image, that image is the placeholder until the new
        // cover loads; an empty view gets the default placeholder drawable.
        RequestBuilder<Drawable> requestBuilder = Glide.with(model.context).load(data.coverUrl).placeholder(coverView.getDrawable() == null ? ContextCompat.getDrawable(getContext(), MineDrawables.novel_cover_placeholder) : coverView.getDrawable());
        // The crop runs before the rounding, so the 8dp corners are cut on the final cropped
        // bitmap; a failed load shows the default placeholder.
        requestBuilder.apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(getContext(), 8.0F)))).error(ContextCompat.getDrawable(getContext(), MineDrawables.novel_cover_placeholder)).into(coverView);
        // For example lastReadChapterOrder 3 and totalChapterNum 40 give "3/40章".
        progressView.setText(data.lastReadChapterOrder + "/" + data.totalChapterNum + "章");

        // Alpha is set in both branches so a recycled view never keeps a dimmed cover from another
        // book.
        if (data.status == 1) {
            coverView.setAlpha(0.5F);
        } else {
            coverView.setAlpha(1.0F);
        }

        // Status 1 wins over serialStatus 1; when neither matches, the text stays empty.
        String labelText = "";
        if (data.status == 1) {
            labelText = "已下架";
        } else if (data.serialStatus == 1) {
            labelText = "完结";
        }
        labelVisible = TagViewStyler.applyTagText("history", labelText, labelView);
        boolean isBatchMode = model.parentModel.batchMode;
        // In batch mode the label is hidden even when the styler accepted the text.
        labelView.setVisibility(isBatchMode || !labelVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        cardRoot = (KSRelativeLayout) findViewById(MineIds.novel_cover_container);
        titleView = (TextView) findViewById(MineIds.novel_title);
        coverView = (ImageView) findViewById(MineIds.novel_cover);
        progressView = (TextView) findViewById(MineIds.novel_read_progress);
        labelView = (TextView) findViewById(MineIds.novel_tag);

        if (ThemeUtils.isNewStyle()) {
            titleView.setTextColor(Color.parseColor("#09090B"));
            progressView.setTextColor(Color.parseColor("#9895A8"));

        } else {
            titleView.setTextColor(Color.parseColor("#222222"));
            progressView.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
