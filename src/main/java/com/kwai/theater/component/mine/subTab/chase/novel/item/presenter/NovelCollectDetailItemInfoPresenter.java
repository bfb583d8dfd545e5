/*
 * Fills a novel collection row with the book's cover, title and reading progress, and decides
 * whether its tag label is shown. Each bind resets the cover alpha and the tag visibility from the
 * current Book, because rows are reused for other books. A book with status 1 gets a dimmed cover
 * and one tag text; otherwise a second tag text is used, and only on the ALL_HISTORY page. The tag
 * stays hidden throughout edit mode, which is read from the shared list context.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.presenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemCallerContext;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.ViewUtils;

public class NovelCollectDetailItemInfoPresenter extends NovelCollectDetailItemBasePresenter {
  private Book mBookInfo;
  private TextView mBookName;
  private TextView mReadInfo;
  private KSRelativeLayout mCoverContainer;
  private ImageView mCover;
  private TextView mComprehensiveTag;


  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemInfoPresenter.class, "1")) {
      return;
    }
    super.onCreate();
    mBookName = (TextView) findViewById(R.id.ksad_novel_pannel_collect_title_new);
    mReadInfo = (TextView) findViewById(R.id.ksad_novel_pannel_collect_playcount_new);
    mCoverContainer = (KSRelativeLayout) findViewById(R.id.ksad_novel_cover_container);
    mCover = (ImageView) findViewById(R.id.ksad_novel_collect_cover);

    // Text colors are set once at creation rather than on every bind, since they do not depend on
    // the book.
    mBookName.setTextColor(Color.parseColor("#222222"));
    mReadInfo.setTextColor(Color.parseColor("#9C9C9C"));
    mComprehensiveTag = (TextView) findViewById(R.id.novel_comprehensive_tag);
  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemInfoPresenter.class, "2")) {
      return;
    }
    super.onBind();
    mBookInfo = mCallerContext.mModel;
    // Using the cover's current drawable as the placeholder keeps the previous image on screen
    // while a rebind loads; the loading background is used only when the view is empty.
    Drawable defaultPlaceHolder = ContextCompat.getDrawable(getContext(), R.drawable.common_cover_loading_bg);
    ((RequestBuilder) ((RequestBuilder) Glide.with(mCallerContext.mFragment)
        .load(mBookInfo.coverUrl)
        .placeholder(mCover.getDrawable() == null ? defaultPlaceHolder : mCover.getDrawable()))
        .error(defaultPlaceHolder))
        .apply(new RequestOptions().transform(
            new CenterCrop(),
            new RoundedCorners(ViewUtils.dip2px(getContext(), 12f))))
        .into(mCover);

    mCoverContainer.setRatio(1.32f);
    // The container gets the same 12dp radius as the image transform.
    mCoverContainer.setRadius(ViewUtils.dip2px(getContext(), 12f));

    mBookName.setText(mBookInfo.name);
    mReadInfo.setText(getReadInfoText(mBookInfo));
    if (mBookInfo.status == 1) {
      mComprehensiveTag.setVisibility(View.VISIBLE);
      // Alpha is set in both branches because a recycled row may still carry the previous book's
      // dimming.
      mCover.setAlpha(0.5f);
    } else {
      mCover.setAlpha(1f);
    }
    setTagView();
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemInfoPresenter.class, "4")) {
      return;
    }
    super.onUnbind();
  }

  private String getReadInfoText(Book bookInfo) {
    Object ret = PatchProxy.applyOneRefs(
        bookInfo, this, NovelCollectDetailItemInfoPresenter.class, "3");
    if (ret != PatchProxyResult.class) {
      return (String) ret;
    }

    // For example, lastReadChapterOrder 3 and totalChapterNum 120 give "3/120章".
    return bookInfo.lastReadChapterOrder + "/" + bookInfo.totalChapterNum + "章";
  }

  private void setTagView() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemInfoPresenter.class, "5")) {
      return;
    }
    boolean hasTag = false;
    if (mBookInfo.status == 1) {
      hasTag =TubeTagInfoKt.bindTagInfo2("已下架",mComprehensiveTag);
    } else {
      if ("ALL_HISTORY".equals(mCallerContext.mDetailParam.pageName)) {
        hasTag =TubeTagInfoKt.bindTagInfo2("小说",mComprehensiveTag);
      }
    }
    // This line decides the tag's final visibility and overrides the value set in onBind, so the
    // tag shows only when binding succeeded and editing is off.
    mComprehensiveTag.setVisibility(!mCallerContext.mCollectDetailCallerContext.isEditing && hasTag ? View.VISIBLE : View.GONE);
  }
}
