/*
 * Fills a collected-novel card's cover, title, reading progress and status tag from its Book.
 * onBindView looks up the views once and sets theme-dependent text colors. onAttach then loads the
 * cover with Glide and applies the Book's values. A book with status 1 has its cover dimmed, and
 * the status tag is hidden in select mode or when there is no tag text.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.presenter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.utils.TagViewStyler;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectItem;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils2;

public class NovelCollectInfoPresenter extends NovelCollectItem {
    public TextView titleView;
    public TextView progressView;
    public KSRelativeLayout coverContainer;
    public ImageView coverView;
    public TextView statusView;
    public boolean hasStatusText;

    @Override
    public void onAttach() {
        super.onAttach();
        Book book = this.holder.data;
        // The same theme-dependent placeholder is used while loading and on error. The image is
        // center-cropped and given 12dp rounded corners to match the container's radius.
        Glide.with(this.holder.context).load(book.coverUrl).placeholder(ContextCompat.getDrawable(this.getContext(), ThemeUtils.isDarkMode() ? MineDrawables.PLACEHOLDER_DARK : MineDrawables.PLACEHOLDER)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils2.dp2px(this.getContext(), 12.0F)))).error(ContextCompat.getDrawable(this.getContext(), ThemeUtils.isDarkMode() ? MineDrawables.PLACEHOLDER_DARK : MineDrawables.PLACEHOLDER)).into(this.coverView);
        this.coverContainer.setRatio(1.32F);
        this.coverContainer.setRadius(ViewUtils2.dp2px(this.getContext(), 12.0F));
        this.titleView.setText(book.name);
        this.progressView.setText(this.getProgressText(book));
        // Status 1 dims the cover to half opacity. The else branch resets alpha, because a
        // recycled view may still be dimmed from an earlier book.
        if (book.status == 1) {
            this.statusView.setVisibility(0);
            this.coverView.setAlpha(0.5F);
        } else {
            this.coverView.setAlpha(1.0F);
        }

        // Status 1 takes priority over serialStatus. If neither value is 1, the tag text is empty.
        String tagText = book.status == 1 ? "已下架" : (book.serialStatus == 1 ? "完结" : "");
        this.hasStatusText = TagViewStyler.applyTagText("history", tagText, this.statusView);
        // 8 is View.GONE and 0 is View.VISIBLE. The tag is hidden while selecting or when
        // applyTagText returned false.
        this.statusView.setVisibility((this.holder.presenter.selectMode || !this.hasStatusText) ? 8 : 0);
    }

    @Override
    public void onBindView() {
        super.onBindView();
        this.titleView = (TextView) this.findView(MineIds.TITLE_ID);
        this.progressView = (TextView) this.findView(MineIds.PROGRESS_ID);
        this.coverContainer = (KSRelativeLayout) this.findView(MineIds.COVER_CONTAINER_ID);
        this.coverView = (ImageView) this.findView(MineIds.COVER_ID);
        this.statusView = (TextView) this.findView(MineIds.STATUS_ID);
        // Colors are chosen once per bound view. A theme change shows up only once the view is
        // bound again.
        if (ThemeUtils.isDarkMode()) {
            this.titleView.setTextColor(Color.parseColor("#09090B"));
            this.progressView.setTextColor(Color.parseColor("#9895A8"));
        } else {
            this.titleView.setTextColor(Color.parseColor("#222222"));
            this.progressView.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final String getProgressText(Book book) {
        // For example, chapter 3 of 120 gives "3/120" followed by the chapter suffix.
        String progress = book.lastReadChapterOrder + "/" + book.totalChapterNum + "章";
        return progress;
    }

}
