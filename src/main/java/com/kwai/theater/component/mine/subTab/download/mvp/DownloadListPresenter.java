/*
 * Shared state for the download list: the edit-mode loading flag, the loading view, detail
 * parameters and listener lists. setLoading stores the flag and then passes it to every select
 * listener inside a task given to ThreadUtils.execute. notifyRefresh calls retry on every refresh
 * listener the same way. Row presenters read loading directly and call notifyRefresh.
 */
package com.kwai.theater.component.mine.subTab.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.mine.subTab.download.request.DownloadBookResultData;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.framework.base.compact.listener.StateListener;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadListPresenter extends BaseMvpModel<DownloadBookResultData, Book> {

    public boolean loading;
    public VisibleHelper loadingView;
    public NovelDownloadDetailParam detailParam;

    /**
     * Copy-on-write lists let listeners be added or removed while a task is iterating them.
     */
    public List<OnStateListener> selectListeners = new CopyOnWriteArrayList<>();
    public List<OnRetryListener> refreshListeners = new CopyOnWriteArrayList<>();
    public List<StateListener> visibleListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onRefresh() {
        // loadingView may be unset, in which case a refresh does nothing.
        if (loadingView != null) {
            loadingView.checkVisible();
        }
    }

    public void setLoading(boolean loading) {
        // The field is set before the task is queued, so code that reads loading right after this
        // call sees the new value.
        this.loading = loading;
        ThreadUtils.execute(new TaskRunnable() {
            @Override
            public void doTask() {
                for (OnStateListener listener : selectListeners) {
                    // Passes the argument captured for this call, not the field, so each task
                    // reports the value it was created with.
                    listener.onStateChanged(loading);
                }
            }
        });
    }

    public void notifyRefresh() {
        ThreadUtils.execute(new TaskRunnable() {
            @Override
            public void doTask() {
                for (OnRetryListener listener : refreshListeners) {
                    listener.retry();
                }
            }
        });
    }
}
