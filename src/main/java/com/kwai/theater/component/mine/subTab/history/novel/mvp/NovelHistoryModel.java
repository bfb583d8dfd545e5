/*
 * Shared state of the novel history tab that presenters read and subscribe to. It holds three
 * listener lists, the batch-mode flag, an optional visibility tracker and the entry parameters.
 * setBatchMode and the notify methods hand each event to every listener in the matching list
 * through ThreadUtils.runTask.
 */
package com.kwai.theater.component.mine.subTab.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.subTab.history.novel.listener.NovelHistoryListListener;
import com.kwai.theater.component.mine.subTab.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelHistoryModel extends BaseMvpModel<HistoryNovelDetailResultData, Book> {

    /**
     * Copy-on-write lists let presenters add or remove themselves during a dispatch loop without a
     * ConcurrentModificationException.
     */
    public List<OnStateListener> mineListeners = new CopyOnWriteArrayList<>();
    public List<OnRetryListener> mineRefreshListeners = new CopyOnWriteArrayList<>();

    public List<NovelHistoryListListener> novelListeners = new CopyOnWriteArrayList<>();

    public VisibleHelper visibilityTracker;

    public TubeHistoryDetailParam tubeParam;

    public boolean batchMode;

    @Override
    public void onLoadEnd() {
        // The tracker may be unset; when present, it is refreshed after every load ends.
        if (visibilityTracker != null) {
            visibilityTracker.refreshVisibility();
        }
    }

    public void setBatchMode(final boolean enabled) {
        // The field is written before the dispatch is queued, so readers see the new value even
        // before the listeners run.
        batchMode = enabled;
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {

                for (OnStateListener listener : mineListeners) {
                    listener.onStateChanged(enabled);
                }
            }
        });
    }

    public void notifyNovelListeners(final List<Book> list) {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {

                for (NovelHistoryListListener listener : novelListeners) {
                    // Every listener receives the same list instance that was passed in.
                    listener.onListUpdated(list);
                }
            }
        });
    }

    public void notifyRefreshListeners() {
        ThreadUtils.runTask(new TaskRunnable() {
            @Override
            public void doTask() {

                for (OnRetryListener listener : mineRefreshListeners) {
                    listener.retry();
                }
            }
        });
    }
}
