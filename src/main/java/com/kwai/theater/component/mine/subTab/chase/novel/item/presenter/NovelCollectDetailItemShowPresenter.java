/*
 * Reports a show event for a novel collection row once it becomes visible, at most once per Book
 * object. A single visibility listener is built in the constructor and attached on each bind, then
 * detached on unbind so a recycled view stops reporting for its old book. The per-book
 * mHasReportLogShow flag, not the presenter, prevents duplicate reports across rebinds.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.item.presenter;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemBasePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.item.mvp.NovelCollectDetailItemCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class NovelCollectDetailItemShowPresenter extends NovelCollectDetailItemBasePresenter {
  private KSLinearLayout mItemRoot;
  private ViewVisibleListener mVisibleListener;

  public NovelCollectDetailItemShowPresenter() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemShowPresenter.class, "1")) {
      return;
    }
    // Built once, so every bind attaches the same listener instance.
    mVisibleListener = view -> logShow();
  }

  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemShowPresenter.class, "2")) {
      return;
    }
    super.onBind();
    mItemRoot = (KSLinearLayout) findViewById(R.id.ksad_novel_collect_item_base);
    mItemRoot.setViewVisibleListener(mVisibleListener);

    // Covers a row that is already visible when bound, in addition to later visibility changes
    // delivered through the listener.
    if (mItemRoot.checkViewVisible()) {
      logShow();
    }
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemShowPresenter.class, "3")) {
      return;
    }
    super.onUnbind();
    mItemRoot.setViewVisibleListener(null);
  }

  private void logShow() {
    if (PatchProxy.applyVoid(this, NovelCollectDetailItemShowPresenter.class, "4")) {
      return;
    }
    Book book = mCallerContext.mModel;
    if (book.mHasReportLogShow) {
      return;
    }
    // The flag is set before reporting and is kept on the model, so rebinding the same book after
    // scrolling never logs it again.
    book.mHasReportLogShow = true;
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain(mCallerContext.mModel)
            .setElementName("NOVEL_SHOW_CARD")
            .setPageName(mCallerContext.mFragment.getPage2())
            .setPageParams(ConanLogExpParam.obtain().build())
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setNovelId(mCallerContext.mModel.id)
                    .setNovelName(mCallerContext.mModel.name)
                    .setShowIndex(mCallerContext.mCurrentPosition + 1)
                    .setShowIndexPlusOne(mCallerContext.mCurrentPosition)
                    .setLlsid(mCallerContext.mModel.getLlsid())
                    .setTabName("FOLLOWING")
                    .build()));
  }
}
