/*
 * Keeps one process-wide list of DetailInfoListener and fans out detail info loads and updates to
 * it. Each notify hands ThreadUtils.runOnUiThread a runnable that walks the copy-on-write list, so
 * a listener may unsubscribe inside its callback without disturbing the loop in progress.
 * Listeners registered before the runnable runs receive the event even if they were added after
 * the notify call.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.DetailInfoListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.utility.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailInfoListenerManager {

    /**
     * INSTANCE is built when this holder class is first loaded, which gives lazy singleton setup
     * that the JVM's class initialization makes thread-safe.
     */
    public static class DetailInfoListenerManagerHolder {
        public static final DetailInfoListenerManager INSTANCE = new DetailInfoListenerManager();

        public static DetailInfoListenerManager getInstance() {
            return DetailInfoListenerManagerHolder.INSTANCE;
        }
    }

    public static DetailInfoListenerManager getInstance() {
        return DetailInfoListenerManagerHolder.getInstance();
    }

    public final List<DetailInfoListener> listeners = new CopyOnWriteArrayList<>();


    public DetailInfoListenerManager() {

    }

    /**
     * Calls onDetailInfoLoaded; the list is read when the posted task runs.
     */
    public void notifyInfoLoaded(final DetailInfo detailInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DetailInfoListener listener : listeners) {
                    listener.onDetailInfoLoaded(detailInfo);
                }
            }
        });

    }

    /**
     * Calls onDetailInfoUpdated on every listener.
     */
    public void notifyInfoChanged(final DetailInfo detailInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (DetailInfoListener listener : listeners) {
                    listener.onDetailInfoUpdated(detailInfo);
                }
            }
        });
    }

    /**
     * Null is ignored; duplicates are kept, and each copy is called.
     */
    public void addListener(DetailInfoListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the first matching entry only; a null or unknown listener leaves the list unchanged.
     */
    public void removeListener(DetailInfoListener listener) {

        listeners.remove(listener);
    }
}
