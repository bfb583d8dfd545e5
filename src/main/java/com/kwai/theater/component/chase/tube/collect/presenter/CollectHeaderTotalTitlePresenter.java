/*
 * Shows or hides the edit hint bar from list emptiness, editing mode and whether the page was
 * opened from the mine page. It also copies the server's total into mCollectCount. A page-list
 * observer and an editing-status listener are registered on the shared context in onBind and
 * removed in onUnbind.
 */
package com.kwai.theater.component.chase.tube.collect.presenter;

import android.view.View;

import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.chase.request.CollectDetailResultData;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.rec.feed.R;

public class CollectHeaderTotalTitlePresenter extends CollectDetailBasePresenter {

  private View mEditHintBar;

  private final PageListObserver mObserver = new PageListObserverAdapter() {
    @Override
    public void onError(boolean isRefresh, int errorCode, String errorMsg) {
      super.onError(isRefresh, errorCode, errorMsg);
      // Same rule in every callback: an empty list hides the bar. Otherwise the bar is shown only
      // when not editing and not opened from the mine page; in any other case its visibility is
      // left unchanged.
      if (mCallerContext.mPageList.isEmpty()) {
        mEditHintBar.setVisibility(View.GONE);
      } else if (!mCallerContext.isEditing && !mCallerContext.mCollectDetailParam.isFromMinePage) {
        mEditHintBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
      super.onFinishLoading(isRefresh, isEmpty);
      final CollectDetailResultData results =
              mCallerContext.mPageList.getPageResultData();
      // The server total replaces any local count adjustments each time a load finishes.
      mCallerContext.mCollectCount = results.total;

      if (mCallerContext.mPageList.isEmpty()) {
        mEditHintBar.setVisibility(View.GONE);
      } else if (!mCallerContext.isEditing && !mCallerContext.mCollectDetailParam.isFromMinePage) {
        mEditHintBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageListDataModified(boolean isDataRefresh) {
      super.onPageListDataModified(isDataRefresh);
      if (mCallerContext.mPageList.isEmpty()) {
        mEditHintBar.setVisibility(View.GONE);
      } else if (!mCallerContext.isEditing && !mCallerContext.mCollectDetailParam.isFromMinePage) {
        mEditHintBar.setVisibility(View.VISIBLE);
      }
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    mEditHintBar = findViewById(R.id.collect_count_layout);
  }

  @Override
  public void onBind() {
    super.onBind();
    mCallerContext.mPageList.registerObserver(mObserver);
    mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    mCallerContext.mPageList.unregisterObserver(mObserver);
    mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
  }

  private EditingStatusUpdateListener mEditingStatusUpdateListener =
          new EditingStatusUpdateListener() {
            @Override
            public void onEditingStatusUpdate(boolean isEditing) {
              // From the mine page, toggling edit mode never touches the bar; otherwise editing or
              // an empty list hides it.
              if (!mCallerContext.mCollectDetailParam.isFromMinePage) {
                mEditHintBar.setVisibility((isEditing || mCallerContext.mPageList.isEmpty()) ? View.GONE : View.VISIBLE);
              }
            }
          };

}
