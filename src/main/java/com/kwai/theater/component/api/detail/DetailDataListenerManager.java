/*
 * Keeps one process-wide list of DetailDataListener and fans out detail loads and tube list loads
 * to it. Both notify methods hand a runnable to ThreadUtils.runOnUiThread and walk the list inside
 * that runnable, so the listeners called are those present when it runs, not when notify was
 * called. The copy-on-write list lets a listener add or remove itself during dispatch without
 * breaking the loop.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.DetailDataListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailDataListenerManager {

    /**
     * INSTANCE is built when this holder class is first loaded, which gives lazy singleton setup
     * that the JVM's class initialization makes thread-safe.
     */
    public static class DetailDataListenerManagerHolder {
        public static final DetailDataListenerManager INSTANCE = new DetailDataListenerManager();

        public static DetailDataListenerManager getInstance() {
            return DetailDataListenerManagerHolder.INSTANCE;
        }
    }

    public static DetailDataListenerManager getInstance() {
        return DetailDataListenerManagerHolder.getInstance();
    }

    public final List<DetailDataListener> listeners = new CopyOnWriteArrayList<>();


    public DetailDataListenerManager() {

    }

    public void notifyDetailLoaded(final DetailInfo detailInfo) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DetailDataListener listener : listeners) {
                    listener.onDetailLoaded(detailInfo);
                }
            }
        });

    }

    public void notifyTubeListLoaded(final List<TubeInfo> tubes) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DetailDataListener listener : listeners) {
                    listener.onTubesLoaded(tubes);
                }
            }
        });

    }

    /**
     * Null is ignored; the same listener added twice is called twice per event.
     */
    public void addListener(DetailDataListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only one occurrence, so a listener added twice stays registered once.
     */
    public void removeListener(DetailDataListener listener) {

        listeners.remove(listener);
    }
}
