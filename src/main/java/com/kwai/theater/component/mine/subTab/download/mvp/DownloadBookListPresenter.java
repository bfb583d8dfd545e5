/*
 * Holds the download list's state: whether select mode is on, plus listener lists told of
 * select-mode changes and refresh requests. Both notifications are posted through ThreadUtils, so
 * the flag changes at once but listeners run later. Copy-on-write lists let listeners be added or
 * removed while a notification loops over them.
 */
package com.kwai.theater.component.mine.subTab.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BasePageViewModel;
import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.mine.subTab.download.request.DownloadBookResultData;
import com.kwai.theater.component.mine.subTab.listener.OnCompleteListener;
import com.kwai.theater.component.mine.subTab.listener.OnLoadingStateListener;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadBookListPresenter
    extends BasePageViewModel<DownloadBookResultData, Book> {

  public List<OnLoadingStateListener> selectListeners =
      new CopyOnWriteArrayList<OnLoadingStateListener>();
  public List<OnCompleteListener> refreshListeners = new CopyOnWriteArrayList<>();
  /**
   * Card presenters read this directly on each bind and refresh.
   */
  public boolean isSelectMode;
  public NovelDownloadDetailParam detailParam;
  public VisibilityController visibleHelper;
  public List<FragmentVisibleListener> baseListeners = new CopyOnWriteArrayList<>();

  @Override
  public void release() {
    VisibilityController visibilityController = this.visibleHelper;
    if (visibilityController != null) {
      visibilityController.reset();
    }
  }

  public void setSelectMode(final boolean enabled) {
    // Set before posting, so code that reads isSelectMode sees the new value before any listener
    // is called.
    this.isSelectMode = enabled;
    ThreadUtils.post(
        new DelayedTask() {
          @Override
          public void doTask() {
            for (OnLoadingStateListener onLoadingStateListener : selectListeners) {
              onLoadingStateListener.onLoadingStateChanged(enabled);
            }
          }
        });
  }

  /**
   * Card presenters call this on every refresh in select mode, so several posts may be queued for
   * one screen of cards.
   */
  public void notifyRefresh() {
    ThreadUtils.post(
        new DelayedTask() {
          @Override
          public void doTask() {
            for (OnCompleteListener onCompleteListener : refreshListeners) {
              onCompleteListener.onComplete();
            }
          }
        });
  }
}
