/*
 * Fills one novel row in the reading-history list. onCreate looks up the cover container, cover,
 * title, progress and tag views once. Each onBind reads the current Book from the caller context
 * and writes its title, cover, chapter progress and tag into those views. The bound Book is kept
 * in mBookInfo so that setTagView, called last in onBind, can read its status. A status of 1 dims
 * the cover and selects a fixed tag label.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.item.mvp.HistoryNovelDetailItemBasePresenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class HistoryNovelDetailItemInfoPresenter extends HistoryNovelDetailItemBasePresenter {
    private Book mBookInfo;
    private TextView mComprehensiveTag;
    private KSRelativeLayout mCoverContainer;
    private ImageView mNovelCover;
    private TextView mNovelName;
    private TextView mWatchInfo;

    /**
     * Picks the tag from the book's status and the page. A status-1 book binds one fixed label;
     * any other book binds a second label only when the page name is ALL_HISTORY, and otherwise
     * binds nothing. The tag is shown only when bindTagInfo2 reported a bound label and the list
     * is not in editing mode.
     */
    private void setTagView() {
        boolean hasTag;
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemInfoPresenter.class, "4")) {
            return;
        }
        if (this.mBookInfo.status == 1) {
            hasTag = TubeTagInfoKt.bindTagInfo2("\u5df2\u4e0b\u67b6", this.mComprehensiveTag);
        } else {
            hasTag = "ALL_HISTORY".equals(this.mCallerContext.mDetailParam.pageName) ? TubeTagInfoKt.bindTagInfo2("\u5c0f\u8bf4", this.mComprehensiveTag) : false;
        }
        this.mComprehensiveTag.setVisibility(!this.mCallerContext.mHistoryDetailCallerContext.isEditing && hasTag ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The 1.32 ratio and 12dp radius are set on the container on every bind; the cover image
        // gets its own 8dp rounded-corner transform below.
        this.mCoverContainer.setRatio(1.32f);
        this.mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0f));
        Book book = this.mCallerContext.mModel;
        this.mBookInfo = book;
        this.mNovelName.setText(book.name);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg);
        // A recycled row keeps its previous cover as the placeholder until the new image loads.
        // Only an empty view falls back to common_cover_loading_bg, which is also the error image.
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped bitmap.
        Glide.with(this.mCallerContext.mFragment).load(this.mBookInfo.coverUrl).placeholder(this.mNovelCover.getDrawable() == null ? drawable : this.mNovelCover.getDrawable()).error(drawable).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f)))).into(this.mNovelCover);
        // Shows last-read chapter over total chapters, then a fixed suffix; for example, 12 and 40
        // give "12/40" followed by that suffix.
        this.mWatchInfo.setText(this.mBookInfo.lastReadChapterOrder + "/" + this.mBookInfo.totalChapterNum + "\u7ae0");
        // Alpha is set in both branches because a recycled view may still carry 0.5 from an
        // earlier status-1 book.
        if (this.mBookInfo.status == 1) {
            this.mNovelCover.setAlpha(0.5f);
        } else {
            this.mNovelCover.setAlpha(1.0f);
        }
        setTagView();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Views are resolved once per presenter; onBind only writes into them.
        this.mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_novel_history_item_root);
        this.mNovelName = (TextView) findViewById(R.id.ksad_novel_pannel_history_title_new);
        this.mNovelCover = (ImageView) findViewById(R.id.ksad_novel_history_cover);
        this.mWatchInfo = (TextView) findViewById(R.id.watch_info);
        this.mComprehensiveTag = (TextView) findViewById(R.id.novel_comprehensive_tag);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailItemInfoPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
