/*
 * Singleton hub that forwards detail page events to three listener lists. Unlike the two other
 * detail managers, it calls listeners directly on the caller's thread with no hop to the UI
 * thread. The list names do not match their types: pageListeners holds DetailVideoListener,
 * infoListeners holds DetailPageListener and itemListeners holds DetailPlayListener. Each notify
 * method walks one list and calls one callback, often under a different name, so check the mapping
 * before adding events. Copy-on-write lists let a listener unsubscribe inside a callback without
 * affecting the loop in progress.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.DetailPageListener;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailManager {

    public static class DetailEventHubHolder {
        public static final DetailManager INSTANCE = new DetailManager();

        public static DetailManager getInstance() {
            return DetailEventHubHolder.INSTANCE;
        }
    }

    /**
     * Gets the notifyPage calls: shown goes to onResume, hidden to onPause, started to onStart,
     * ended to onComplete and progress to onProgress.
     */
    public final List<DetailVideoListener> pageListeners = new CopyOnWriteArrayList<>();
    /**
     * Gets the notifyInfo calls: updated goes to onRefresh, started to onEnter, paused to onExit
     * and resumed to onChange.
     */
    public final List<DetailPageListener> infoListeners = new CopyOnWriteArrayList<>();
    /**
     * Gets notifyItemSelected as onStart and notifyItemUpdated as onEnd.
     */
    public final List<DetailPlayListener> itemListeners = new CopyOnWriteArrayList<>();

    public static DetailManager getInstance() {
        return DetailEventHubHolder.getInstance();
    }

    public DetailManager() {
    }

    /**
     * Null is ignored; duplicates are kept, and each copy is called once per event.
     */
    public void addInfoListener(DetailPageListener listener) {
        if (listener == null) {
            return;
        }
        infoListeners.add(listener);
    }

    public void addItemListener(DetailPlayListener listener) {
        if (listener == null) {
            return;
        }
        itemListeners.add(listener);
    }

    public void addPageListener(DetailVideoListener listener) {
        if (listener == null) {
            return;
        }
        pageListeners.add(listener);
    }

    /**
     * Runs synchronously on the calling thread, so a listener that throws stops delivery to the
     * listeners after it.
     */
    public void notifyInfoUpdated(int position, DetailInfo detailInfo) {
        for (DetailPageListener pageListener : infoListeners) {
            if (pageListener != null) {
                pageListener.onRefresh(position, detailInfo);
            }
        }
    }

    public void notifyItemUpdated(int position, DetailInfo detailInfo) {
        for (DetailPlayListener itemListener : itemListeners) {
            if (itemListener != null) {
                itemListener.onEnd(position, detailInfo);
            }
        }
    }

    public void notifyInfoStarted(int position, DetailInfo detailInfo) {
        for (DetailPageListener pageListener : infoListeners) {
            if (pageListener != null) {
                pageListener.onEnter(position, detailInfo);
            }
        }
    }

    public void notifyInfoPaused(int position, DetailInfo detailInfo) {
        for (DetailPageListener pageListener : infoListeners) {
            if (pageListener != null) {
                pageListener.onExit(position, detailInfo);
            }
        }
    }

    public void notifyInfoResumed(int position, DetailInfo detailInfo) {
        for (DetailPageListener pageListener : infoListeners) {
            if (pageListener != null) {
                pageListener.onChange(position, detailInfo);
            }
        }
    }

    public void notifyItemSelected(int position, DetailInfo detailInfo) {
        for (DetailPlayListener itemListener : itemListeners) {
            if (itemListener != null) {
                itemListener.onStart(position, detailInfo);
            }
        }
    }

    public void notifyPageShown(int position, DetailInfo detailInfo) {
        for (DetailVideoListener pageListener : pageListeners) {
            if (pageListener != null) {
                pageListener.onResume(position, detailInfo);
            }
        }
    }

    /**
     * Progress and duration are passed through as given, with no range check.
     */
    public void notifyPageProgress(int position, DetailInfo detailInfo, int progress, int duration) {
        for (DetailVideoListener pageListener : pageListeners) {
            if (pageListener != null) {
                pageListener.onProgress(position, detailInfo, progress, duration);
            }
        }
    }

    public void notifyPageHidden(int position, DetailInfo detailInfo) {
        for (DetailVideoListener pageListener : pageListeners) {
            if (pageListener != null) {
                pageListener.onPause(position, detailInfo);
            }
        }
    }

    /**
     * Reaches onStart on video listeners; notifyItemSelected also calls an onStart, but on the
     * play listeners in itemListeners.
     */
    public void notifyPageStarted(int position, DetailInfo detailInfo) {
        for (DetailVideoListener pageListener : pageListeners) {
            if (pageListener != null) {
                pageListener.onStart(position, detailInfo);
            }
        }
    }

    public void notifyPageEnded(int position, DetailInfo detailInfo) {
        for (DetailVideoListener pageListener : pageListeners) {
            if (pageListener != null) {
                pageListener.onComplete(position, detailInfo);
            }
        }
    }

    /**
     * Null is ignored; only the first matching entry is removed.
     */
    public void removeInfoListener(DetailPageListener listener) {
        if (listener == null) {
            return;
        }
        infoListeners.remove(listener);
    }

    public void removeItemListener(DetailPlayListener listener) {
        if (listener == null) {
            return;
        }
        itemListeners.remove(listener);
    }

    public void removePageListener(DetailVideoListener listener) {
        if (listener == null) {
            return;
        }
        pageListeners.remove(listener);
    }
}
