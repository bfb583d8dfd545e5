/*
 * Fills a downloaded-book row with its cover, title, unread-chapter count and update line each
 * time a Book is bound. The views are looked up once in onCreate and reused on every bind, so
 * onBind depends on onCreate having run. Horizontal padding comes from the page parameter, which
 * must already be set on the caller context when binding.
 */
package com.kwai.theater.component.chase.novel.download.item.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.chase.novel.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.chase.novel.util.BookInfoUtil;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class NovelDownloadDetailItemInfoPresenter extends NovelDownloadDetailItemBasePresenter {
    private Book mBook;
    private KSRelativeLayout mRootView;
    private ImageView mBookCover;
    private TextView mBookTitle;
    private TextView mBookSubTitle;
    private TextView mBookReadStatusDesc;
    private TextView mBookReadStatusDescDot;
    private TextView mBookReadStatusDescEnd;

    public NovelDownloadDetailItemInfoPresenter() {
    }

    public void onBind() {
        super.onBind();
        this.mBook = this.mCallerContext.mModel;
        // Padding is 16dp for the user's own downloads and 12dp otherwise, converted to pixels.
        // Only the left and right padding change; top and bottom are kept.
        int padding = ViewUtils.dip2px(this.mRootView.getContext(), (float)(this.mCallerContext.mNovelDetailParam.isMineDownload ? 16 : 12));
        this.mRootView.setPadding(padding, this.mRootView.getPaddingTop(), padding, this.mRootView.getPaddingBottom());
        ((RequestBuilder)((RequestBuilder)Glide.with(this.mCallerContext.mFragment).load(this.mBook.coverUrl).placeholder(ContextCompat.getDrawable(this.getContext(), R.drawable.local_book_default_img))).apply((new RequestOptions()).transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(this.getContext(), 8.0F)))).error(ContextCompat.getDrawable(this.getContext(), R.drawable.local_book_default_img))).into(this.mBookCover);
        this.mBookTitle.setText(this.mBook.name);
        // With zero unread chapters the caught-up text is shown. Otherwise the count is prefixed
        // to the suffix, so 3 gives "3章未读".
        this.mBookSubTitle.setText(this.mBook.unreadChapterCnt == 0L ? "已读至最新章节" : this.mBook.unreadChapterCnt + "章未读");
        // The status text is built from the serial status and the last update time. The dot
        // separator and the name of the last updated chapter follow it.
        this.mBookReadStatusDesc.setText(BookInfoUtil.getBookTimeDesc(this.mBook.serialStatus, this.mBook.lastUpdateTime));
        this.mBookReadStatusDescDot.setText("·");
        this.mBookReadStatusDescEnd.setText(this.mBook.lastUpdateChapterName);
    }

    public void onUnbind() {
        super.onUnbind();
    }

    public void onCreate() {
        super.onCreate();
        this.mRootView = (KSRelativeLayout)this.findViewById(R.id.ksad_novel_download_item_base);
        this.mBookCover = (ImageView)this.findViewById(R.id.novel_download_book_cover);
        this.mBookTitle = (TextView)this.findViewById(R.id.novel_book_title);
        this.mBookSubTitle = (TextView)this.findViewById(R.id.novel_book_sub_title);
        this.mBookReadStatusDesc = (TextView)this.findViewById(R.id.novel_book_read_status_desc);
        this.mBookReadStatusDescDot = (TextView)this.findViewById(R.id.novel_book_read_status_desc_dot);
        this.mBookReadStatusDescEnd = (TextView)this.findViewById(R.id.novel_book_read_status_desc_end);
    }
}
