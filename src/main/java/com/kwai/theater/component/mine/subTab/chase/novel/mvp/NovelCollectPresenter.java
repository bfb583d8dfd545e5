/*
 * Holds the state that the novel-collection presenters share: the select-mode flag, the query
 * param, a visibility helper and three listener lists. setSelectMode and notifyDataChanged
 * broadcast changes to the registered listeners on the main thread, so presenters can react to
 * each other without holding direct references.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.subTab.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.framework.base.compact.listener.StateListener;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelCollectPresenter extends BaseMvpModel<NovelCollectDetailResultData, Book> {
    /**
     * Copy-on-write lists let presenters add or remove themselves in onAttach and onDetach while a
     * broadcast is running, because each loop walks a snapshot of the list.
     */
    public List<OnStateListener> selectListeners = new CopyOnWriteArrayList<>();
    public List<OnRetryListener> dataListeners = new CopyOnWriteArrayList<>();
    public List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    public NovelCollectDetailParam param;
    public boolean selectMode;
    public VisibleHelper visibleController;

    @Override
    public void onPageReset() {
        VisibleHelper visibleHelper = visibleController;
        if (visibleHelper != null) {
            visibleHelper.reset();
        }
    }

    public void setSelectMode(final boolean selectMode) {
        // The flag is written at once on the caller's thread, so a read right after this call sees
        // the new mode even though listeners hear about it later on the main thread.
        this.selectMode = selectMode;
        ThreadUtils.runOnMainThread(new TaskRunnable() {
            @Override
            public void doTask() {
                for (OnStateListener onStateListener : selectListeners) {
                    onStateListener.onStateChanged(selectMode);
                }
            }
        });
    }

    public void notifyDataChanged() {
        ThreadUtils.runOnMainThread(new TaskRunnable() {
            @Override
            public void doTask() {
                for (OnRetryListener onRetryListener : dataListeners) {
                    onRetryListener.retry();
                }
            }
        });
    }
}
