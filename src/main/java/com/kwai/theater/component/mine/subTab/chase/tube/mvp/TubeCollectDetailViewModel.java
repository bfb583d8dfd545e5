/*
 * Holds the collect detail page's shared state: current position, page parameters, the select-mode
 * flag and two listener lists. setSelectMode stores the flag and then notifies state listeners on
 * the UI thread, and notifyRefresh calls retry on every refresh listener on the UI thread. The
 * copy-on-write lists let listeners be added or removed while a notification loop runs.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.request.CollectDetailResultData;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubeCollectDetailViewModel extends BaseMvpModel<CollectDetailResultData,TubeInfo> {

    public int currentPosition;
    public TubeCollectDetailParam detailParam;

    /**
     * Row presenters read this flag on bind and on redraw to choose between select and normal
     * behaviour.
     */
    public boolean selectMode;

    public List<OnStateListener> selectModeListeners =new CopyOnWriteArrayList<>();
    public List<OnRetryListener> refreshListeners =new CopyOnWriteArrayList<>();

    public void setSelectMode(final boolean enabled) {
        // The flag is set on the caller's thread before the listeners are queued, so code running
        // afterward on that thread sees the new mode at once.
        this.selectMode = enabled;
        ThreadUtils.runOnUiThread(new TaskRunnable() {
            @Override
            public void doTask() {
                for (OnStateListener listener : selectModeListeners) {
                    listener.onStateChanged(enabled);
                }
            }
        });
    }

    public void notifyRefresh() {
        // Row presenters call this after each select-mode redraw, so the refresh listeners can run
        // many times in a row.
        ThreadUtils.runOnUiThread(new TaskRunnable() {
            @Override
            public void doTask() {
                for (OnRetryListener listener : refreshListeners) {
                    listener.retry();
                }
            }
        });
    }
}
