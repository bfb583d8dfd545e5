/*
 * Fans out a loaded tube list or loaded detail info to every registered DetailTubeListListener
 * through a shared instance kept in a nested holder class. Each dispatch method captures its
 * argument and hands the listener loop to ThreadUtils.post as a Runnable, so listeners are called
 * from that posted task and not directly inside the dispatch call.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.DetailTubeListListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 剧集列表和剧集信息分发器
 */
public class DetailDataDispatcher {

    /**
     * Copy-on-write, so each posted loop walks the snapshot taken when it starts: listeners added
     * or removed mid-loop are not seen by it, and no ConcurrentModificationException is thrown.
     */
    public final List<DetailTubeListListener> listeners = new CopyOnWriteArrayList<>();

    public DetailDataDispatcher() {
    }

    public static class DetailDataDispatcherHolder {
        public static final DetailDataDispatcher INSTANCE = new DetailDataDispatcher();

        public static DetailDataDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static DetailDataDispatcher getInstance() {
        return DetailDataDispatcherHolder.getInstance();
    }

    public void dispatchDetailInfo(final DetailInfo detailInfo) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                for (DetailTubeListListener listener : listeners) {
                    listener.onDetailInfoLoaded(detailInfo);
                }
            }
        });
    }

    public void dispatchTubeList(final List<TubeInfo> tubeList) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                for (DetailTubeListListener listener : listeners) {
                    listener.onTubeListLoaded(tubeList);
                }
            }
        });
    }

    /**
     * Null is dropped; adding the same listener twice makes it called twice per dispatch, and one
     * removeListener call takes out only one of those entries.
     */
    public void addListener(DetailTubeListListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(DetailTubeListListener listener) {
        listeners.remove(listener);
    }
}
