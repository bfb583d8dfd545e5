/*
 * Shared state for the novel collection page: the request param, an edit-mode flag, a visibility
 * controller, and two listener lists that presenters join on bind and leave on unbind. setEditing
 * stores the flag and then passes the new value to every select listener on the main thread.
 * notifyRefresh runs every refresh listener the same way, without an argument.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BasePageViewModel;
import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.mine.subTab.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.component.mine.subTab.listener.OnCompleteListener;
import com.kwai.theater.component.mine.subTab.listener.OnLoadingStateListener;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NovelCollectViewModel extends BasePageViewModel<NovelCollectDetailResultData, Book> {
    public VisibilityController visibilityController;
    /**
     * Despite the listener type, these receive the edit-mode flag from setEditing. Copy-on-write
     * lists let presenters add or remove themselves while a dispatch loop is iterating.
     */
    public List<OnLoadingStateListener> selectListeners = new CopyOnWriteArrayList<>();
    public List<OnCompleteListener> refreshListeners = new CopyOnWriteArrayList<>();

    public NovelCollectDetailParam param;
    public boolean editing;

    public NovelCollectViewModel() {
        new CopyOnWriteArrayList<>();
    }

    @Override
    public void resetVisibility() {
        if (visibilityController != null) {
            visibilityController.reset();
        }
    }

    public void setEditing(final boolean isEditing) {
        // The flag is written before dispatch, so code reading editing sees the new value even
        // before the listeners run.
        editing = isEditing;
        ThreadUtils.runOnMain(new DelayedTask() {
            @Override
            public void doTask() {
                for (OnLoadingStateListener listener : selectListeners) {
                    listener.onLoadingStateChanged(isEditing);
                }
            }
        });
    }

    public void notifyRefresh() {
        ThreadUtils.runOnMain(new DelayedTask() {
            @Override
            public void doTask() {
                for (OnCompleteListener listener : refreshListeners) {
                    listener.onComplete();
                }
            }
        });
    }
}
