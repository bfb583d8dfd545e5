package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.view.View;

import com.kwai.theater.component.mine.ViewIds;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

/**
 * Fills in the cover, title and unread-chapter count for a row.
 */
public class NovelDownloadDetailItemInfoPresenter extends NovelDownloadDetailItemBasePresenter {
    private Book mBook;
    private ImageView mBookCover;
    private TextView mBookReadStatusDesc;
    private TextView mBookTitle;
    private KSRelativeLayout mCoverContainer;
    private TextView mCoverTagText;

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemInfoPresenter.class, "1")) {
            super.onCreate();
            this.mBookCover = (ImageView) findViewById(ViewIds.novel_download_book_cover);
            this.mCoverContainer = (KSRelativeLayout) findViewById(ViewIds.ksad_novel_cover_container);
            this.mBookTitle = (TextView) findViewById(ViewIds.novel_book_title);
            this.mBookReadStatusDesc = (TextView) findViewById(ViewIds.novel_book_read_status_desc);
            this.mCoverTagText = (TextView) findViewById(ViewIds.ks_novel_image_tag);
            this.mBookTitle.setTextColor(Color.parseColor("#222222"));
            this.mBookReadStatusDesc.setTextColor(Color.parseColor("#9C9C9C"));
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemInfoPresenter.class, "2")) {
            super.onBind();
            // The container ratio and radius are reset on every bind, because recycled views may
            // carry other settings.
            this.mCoverContainer.setRatio(1.33f);
            this.mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0f));
            this.mBook = this.mCallerContext.mModel;
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.local_book_default_img);
            // The 8dp radius rounds the image itself, while the container is rounded at 12dp.
            int dip2px = ViewUtils.dip2px(getContext(), 8.0f);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.mCallerContext.mFragment).load(this.mBook.coverUrl).placeholder(this.mBookCover.getDrawable() != null ? this.mBookCover.getDrawable() : drawable)).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(dip2px))).error(ContextCompat.getDrawable(getContext(), R.drawable.local_book_default_img))).into(this.mBookCover);
            this.mBookTitle.setText(this.mBook.name);
            // For example, 5 unread chapters gives "5章未读". A count of zero still shows "0章未读".
            this.mBookReadStatusDesc.setText(this.mBook.unreadChapterCnt + "章未读");
            // The cover tag is always hidden in this list.
            this.mCoverTagText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemInfoPresenter.class, "3")) {
            super.onUnbind();
        }
    }
}
