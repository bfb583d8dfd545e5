/*
 * Publishes detail info to registered DetailInfoListener objects through a shared instance,
 * telling a first load apart from a later update by calling different callbacks. Both dispatch
 * methods wrap the listener loop in a Runnable given to ThreadUtils.post, so listeners run from
 * that posted task rather than inside the dispatch call itself.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.DetailInfoListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailInfoDispatcher {

    /**
     * Copy-on-write: the snapshot is taken when the posted loop starts, so a listener registered
     * after a dispatch call but before its task runs is still reached.
     */
    public final List<DetailInfoListener> listeners = new CopyOnWriteArrayList<>();

    public DetailInfoDispatcher() {
    }

    public static class DetailInfoDispatcherHolder {
        public static final DetailInfoDispatcher INSTANCE = new DetailInfoDispatcher();

        public static DetailInfoDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static DetailInfoDispatcher getInstance() {
        return DetailInfoDispatcherHolder.getInstance();
    }

    public void dispatchDetailInfoLoaded(final DetailInfo detailInfo) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                for (DetailInfoListener listener : listeners) {
                    listener.onDetailInfoLoaded(detailInfo);
                }
            }
        });
    }

    public void dispatchDetailInfoUpdated(final DetailInfo detailInfo) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                for (DetailInfoListener listener : listeners) {
                    listener.onDetailInfoUpdated(detailInfo);
                }
            }
        });
    }

    public void addListener(DetailInfoListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(DetailInfoListener listener) {
        listeners.remove(listener);
    }
}
