/*
 * Logs one show event per book when its row becomes visible, either at bind time or later through
 * a visibility listener on the row root.
 */
package com.kwai.theater.component.newmine.chase.novel.item.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.newmine.chase.novel.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelCollectDetailItemShowPresenter extends NovelCollectDetailItemBasePresenter {
  private KSLinearLayout mItemRoot;

  /**
   * Fires whenever the row root reports it is visible; logShow handles duplicates.
   */
  private final ViewVisibleListener mVisibleListener = view -> logShow();

  private void logShow() {
    Book book = mCallerContext.mModel;
    // The flag lives on the Book, so rebinding or scrolling the row back into view does not log it
    // again.
    if (book.mHasReportLogShow) return;
    book.mHasReportLogShow = true;
    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mCallerContext.mModel)
        .setElementName("NOVEL_SHOW_CARD")
        .setPageName("TUBE_MY_PROFILE")
        .setPageParams(
            ConanLogExpParam.obtain()
                .build())
        .setElementParams(ConanLogExpParam.obtain()
            .setNovelId(mCallerContext.mModel.id)
            .setNovelName(mCallerContext.mModel.name)
            .setShowIndex(mCallerContext.mCurrentPosition + 1)
            .setShowIndexPlusOne(mCallerContext.mCurrentPosition)
            .setLlsid(
                mCallerContext.mModel.getLlsid())
            .setTabName("FOLLOWING")
            .build()));
  }

  @Override
  public void onBind() {
    super.onBind();
    mItemRoot = findViewById(R.id.ksad_novel_collect_item_base);
    mItemRoot.setViewVisibleListener(mVisibleListener);
    // Also checks at bind time, so a row already on screen is logged without waiting for the
    // listener.
    if (mItemRoot.checkViewVisible()) {
      logShow();
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Clears the listener so the recycled view stops reporting for this binding.
    mItemRoot.setViewVisibleListener(null);
  }
}
