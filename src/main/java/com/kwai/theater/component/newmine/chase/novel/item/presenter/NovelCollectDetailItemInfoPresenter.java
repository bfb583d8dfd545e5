/*
 * Fills a collected-novel row with its cover, title, read progress and a corner tag, and dims the
 * row when the book has status 1. Covers load through Glide with a placeholder and rounded
 * corners. A listener registered on each bind and removed on unbind hides the edit mask while the
 * title bar and tab are scrolling and shows it otherwise.
 */
package com.kwai.theater.component.newmine.chase.novel.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.newmine.chase.novel.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class NovelCollectDetailItemInfoPresenter
    extends NovelCollectDetailItemBasePresenter {
  private TextView mBookName;
  private ImageView mCover;
  private TextView mReadInfo;
  private KSRelativeLayout mCoverContainer;
  private TextView mCoverTagText;
  private View mEditMask;

  /**
   * Formats progress as last-read chapter over total chapters, for example 5 and 20 give "5/20章".
   */
  private String getReadInfoText(Book book) {
    return book.lastReadChapterOrder + "/" + book.totalChapterNum + "章";
  }

  private final FragmentUINotifier.Listener mFragmentUIListener =
      new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean isScrolling) {
          // Scrolling hides the mask; when scrolling stops the mask becomes visible again.
          mEditMask.setVisibility(isScrolling ? View.GONE : View.VISIBLE);
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    // Registered on each bind and unregistered in onUnbind, so a recycled row holds at most one
    // registration.
    FragmentUINotifier.getInstance().register(mFragmentUIListener);

    Book book = mCallerContext.mModel;
    // The same placeholder drawable is used while loading and on error; the image is
    // center-cropped and then given 12dp rounded corners.
    Glide.with(mCallerContext.mFragment).load(book.coverUrl)
        .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.novel_collect_cover_placeholder))
        .apply(new RequestOptions().transforms(new CenterCrop(),
            new RoundedCorners(ViewUtils.dip2px(this.getContext(), 12.0f))))
        .error(ContextCompat.getDrawable(getContext(), R.drawable.novel_collect_cover_placeholder))
        .into(this.mCover);
    // Fixes the cover container's proportion at 1.32 and matches its corner radius to the 12dp
    // used for the image.
    mCoverContainer.setRatio(1.32f);
    mCoverContainer.setRadius(ViewUtils.dip2px(this.getContext(), 12.0f));
    mBookName.setText(book.name);
    mReadInfo.setText(getReadInfoText(book));
    // The tag background is a translucent black rectangle with all eight corner radii set to 4dp.
    ShapeDrawable frontDrawable = new ShapeDrawable(new RectShape());
    int radius = ViewUtils.dip2px(getContext(), 4.0f);
    frontDrawable.setShape(
        new RoundRectShape(new float[] {radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
    frontDrawable.getPaint().setColor(Color.parseColor("#4D000000"));
    mCoverTagText.setBackground(frontDrawable);
    // A delisted book shows the "已下架" tag and dims its cover, title and progress to half opacity.
    if (book.status == 1) { // 下架
      mCoverTagText.setVisibility(View.VISIBLE);
      mCoverTagText.setText("已下架");
      mCover.setAlpha(0.5f);
      mBookName.setAlpha(0.5f);
      mReadInfo.setAlpha(0.5f);
    } else {
      // For other books a serialStatus of 1 shows the "完结" tag; opacity is reset to full because
      // recycled rows may still be dimmed.
      if (book.serialStatus == 1) { // 完结
        mCoverTagText.setText("完结");
        mCoverTagText.setVisibility(View.VISIBLE);
      } else {
        mCoverTagText.setVisibility(View.GONE);
      }
      mCover.setAlpha(1.0f);
      mBookName.setAlpha(1.0f);
      mReadInfo.setAlpha(1.0f);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mBookName = findViewById(R.id.ksad_novel_pannel_collect_title_new);
    mReadInfo = findViewById(R.id.ksad_novel_pannel_collect_playcount_new);
    mCoverContainer = findViewById(R.id.ksad_novel_cover_container);
    mCover = findViewById(R.id.ksad_novel_collect_cover);
    mCoverTagText = findViewById(R.id.novel_comprehensive_tag);
    TextPaint textPaint = mCoverTagText.getPaint();
    textPaint.setFakeBoldText(true);
    mEditMask = findViewById(R.id.edit_mask);

    // The mask starts hidden until the first scroll-state callback arrives.
    mEditMask.setVisibility(View.GONE);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
  }
}
