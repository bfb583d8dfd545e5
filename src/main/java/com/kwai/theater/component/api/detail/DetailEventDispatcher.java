/*
 * Keeps three separate listener lists, for playback, detail-page state and panel events, and each
 * notify method loops over the matching list on the calling thread, forwarding its arguments
 * unchanged. A shared instance comes from getInstance through a nested holder class, but the
 * public constructor also allows independent instances with their own lists. A listener hears an
 * event only if it was registered with the matching add method before that event fires.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.theater.component.api.detail.listener.DetailPanelListener;
import com.kwai.theater.component.api.detail.listener.DetailPlayListener;
import com.kwai.theater.component.api.detail.listener.DetailStateListener;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailEventDispatcher {
    /**
     * All three lists are copy-on-write, so a listener may add or remove listeners from inside its
     * callback without disturbing the loop in progress, which keeps iterating the old snapshot.
     */
    public final List<DetailPlayListener> playListeners = new CopyOnWriteArrayList<>();
    public final List<DetailStateListener> stateListeners = new CopyOnWriteArrayList<>();
    public final List<DetailPanelListener> panelListeners = new CopyOnWriteArrayList<>();

    public DetailEventDispatcher() {
    }

    /**
     * The holder class is initialized on first access, so the shared instance is created lazily
     * and exactly once.
     */
    public static DetailEventDispatcher getInstance() {
        return DetailEventDispatcherHolder.getInstance();
    }

    /**
     * Null is ignored; the same listener added twice is stored twice and called twice per event.
     */
    public void addStateListener(DetailStateListener listener) {
        if (listener == null) {
            return;
        }
        stateListeners.add(listener);
    }

    public void addPanelListener(DetailPanelListener listener) {
        if (listener == null) {
            return;
        }
        panelListeners.add(listener);
    }

    public void addPlayListener(DetailPlayListener listener) {
        if (listener == null) {
            return;
        }
        playListeners.add(listener);
    }

    public void notifyDetailPageCollapse(int position, DetailInfo tubeInfo) {
        for (DetailStateListener listener : stateListeners) {
            // The lists are public, so null entries can be inserted directly without going through
            // the add methods; this check skips them.
            if (listener != null) {
                listener.onDetailPageCollapse(position, tubeInfo);
            }
        }
    }

    public void notifyPanelDismiss(int position, DetailInfo tubeInfo) {
        for (DetailPanelListener listener : panelListeners) {
            if (listener != null) {
                listener.onPanelDismiss(position, tubeInfo);
            }
        }
    }

    public void notifyDetailPageShow(int position, DetailInfo tubeInfo) {
        for (DetailStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onDetailPageShow(position, tubeInfo);
            }
        }
    }

    public void notifyDetailPageHide(int position, DetailInfo tubeInfo) {
        for (DetailStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onDetailPageHide(position, tubeInfo);
            }
        }
    }

    public void notifyDetailPageExpand(int position, DetailInfo tubeInfo) {
        for (DetailStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onDetailPageExpand(position, tubeInfo);
            }
        }
    }

    public void notifyPanelShow(int position, DetailInfo tubeInfo) {
        for (DetailPanelListener listener : panelListeners) {
            if (listener != null) {
                listener.onPanelShow(position, tubeInfo);
            }
        }
    }

    public void notifyPlayResume(int position, DetailInfo tubeInfo) {
        for (DetailPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPlayResume(position, tubeInfo);
            }
        }
    }

    /**
     * before and after reach the listener as its last and now parameters, in that order.
     */
    public void notifyPlayStateChanged(int position, DetailInfo tubeInfo, int before, int after) {
        for (DetailPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPlayStateChanged(position, tubeInfo, before, after);
            }
        }
    }

    public void notifyPlayPause(int position, DetailInfo tubeInfo) {
        for (DetailPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPlayPause(position, tubeInfo);
            }
        }
    }

    /**
     * Listeners are called in registration order; an exception thrown by one propagates out and
     * the remaining listeners are not called for this event.
     */
    public void notifyPlayStart(int position, DetailInfo tubeInfo) {
        for (DetailPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPlayStart(position, tubeInfo);
            }
        }
    }

    public void notifyPlayComplete(int position, DetailInfo tubeInfo) {
        for (DetailPlayListener listener : playListeners) {
            if (listener != null) {
                listener.onPlayComplete(position, tubeInfo);
            }
        }
    }

    /**
     * remove deletes only the first matching entry, so a listener added twice needs two removals.
     */
    public void removeStateListener(DetailStateListener listener) {
        if (listener == null) {
            return;
        }
        stateListeners.remove(listener);
    }

    public void removePanelListener(DetailPanelListener listener) {
        if (listener == null) {
            return;
        }
        panelListeners.remove(listener);
    }

    public void removePlayListener(DetailPlayListener listener) {
        if (listener == null) {
            return;
        }
        playListeners.remove(listener);
    }

    public static class DetailEventDispatcherHolder {
        public static final DetailEventDispatcher INSTANCE = new DetailEventDispatcher();

        public static DetailEventDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
