/*
 * Fills a download-list row with the book's cover, title and unread-chapter count, and toggles an
 * edit mask as the page's title bar and tab change. onCreate looks up the views once, bolds the
 * cover tag text and hides the mask. onBind registers a listener with the FragmentUINotifier
 * singleton, loads the cover through Glide and styles the tag. onUnbind unregisters that same
 * listener, pairing each bind with one unregister.
 */
package com.kwai.theater.component.newmine.download.item.presenter;

import android.annotation.SuppressLint;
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
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.b_2;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.download.item.mvp.NovelDownloadDetailItemBasePresenter;
import com.kwai.theater.component.newmine.download.item.mvp.NovelDownloadDetailItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class NovelDownloadDetailItemInfoPresenter extends NovelDownloadDetailItemBasePresenter {
    private Book mBook;
    private ImageView mBookCover;
    private TextView mBookReadStatusDesc;
    private TextView mBookTitle;
    private KSRelativeLayout mCoverContainer;
    private TextView mCoverTagText;
    private View mEditMask;
    /**
     * The mask is hidden (8 is View.GONE) while the title bar and tab are shown, and made visible
     * (0) while they are hidden.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean shown) {
            NovelDownloadDetailItemInfoPresenter.this.mEditMask.setVisibility(shown ? 8 : 0);
        }
    };

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBind() {
        super.onBind();
        // Registered on each bind and removed in onUnbind, so this listener acts only while the
        // row is bound.
        FragmentUINotifier.getInstance().register(this.mFragmentUIListener);
        // Ratio 1.33 and a 12dp corner radius are applied to the container on each bind, before
        // the cover loads.
        this.mCoverContainer.setRatio(1.33f);
        this.mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12.0f));
        PresenterHolder.RecyclerContext mCallerContext = this.mCallerContext;
        this.mBook = ((NovelDownloadDetailItemCallerContext) mCallerContext).mModel;
        // The request is scoped to the caller context's fragment. The same default book image
        // serves as the placeholder while loading and as the error image. The transform
        // center-crops first and then rounds the corners by 8dp.
        b_2 coverRequest = Glide.with(((NovelDownloadDetailItemCallerContext) mCallerContext).mFragment).load(this.mBook.coverUrl);
        ((RequestBuilder) ((RequestBuilder) coverRequest.placeholder(ContextCompat.getDrawable(getContext(), R.drawable.local_book_default_img))).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ViewUtils.dip2px(getContext(), 8.0f)))).error(ContextCompat.getDrawable(getContext(), R.drawable.local_book_default_img))).into(this.mBookCover);
        this.mBookTitle.setText(this.mBook.name);
        // Unread count followed by a fixed suffix meaning "chapters unread", so a count of 5 shows
        // "5章未读".
        this.mBookReadStatusDesc.setText(this.mBook.unreadChapterCnt + "章未读");
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        int dip2px = ViewUtils.dip2px(getContext(), 4.0f);
        float radius = (float) dip2px;
        // Replaces the RectShape with a rounded one: eight radii give each of the four corners a
        // 4dp x and y radius, and the null arguments mean no inner hole.
        shapeDrawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        // Black at about 30% alpha (0x4D is 77 of 255).
        shapeDrawable.getPaint().setColor(Color.parseColor("#4D000000"));
        this.mCoverTagText.setBackground(shapeDrawable);
        // The tag is styled but then hidden (8 is View.GONE) on every bind.
        this.mCoverTagText.setVisibility(8);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mBookCover = (ImageView) findViewById(R.id.novel_download_book_cover);
        this.mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_novel_cover_container);
        this.mBookTitle = (TextView) findViewById(R.id.novel_book_title);
        this.mBookReadStatusDesc = (TextView) findViewById(R.id.novel_book_read_status_desc);
        TextView textView = (TextView) findViewById(R.id.ks_novel_image_tag);
        this.mCoverTagText = textView;
        textView.getPaint().setFakeBoldText(true);
        View findViewById = findViewById(R.id.edit_mask);
        this.mEditMask = findViewById;
        // The mask starts hidden until the notifier reports the title bar and tab as hidden.
        findViewById.setVisibility(8);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        FragmentUINotifier.getInstance().unregister(this.mFragmentUIListener);
    }
}
