/*
 * Process-wide hub that passes playback page lifecycle, page visibility and video playback events
 * to registered listeners. Callers register through the add methods, and each notify method then
 * loops over the matching list, calling each listener synchronously on the calling thread with the
 * same position and model. Three independent lists hold the three listener kinds, so a page
 * listener never receives visibility or video events. Every list is copy-on-write, so registering
 * or removing during a notification is allowed and takes effect from the next notification.
 */
package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeListenerManager {

    /**
     * The nested holder delays creating the single instance until getInstance first touches it,
     * and JVM class initialization creates it once even when several threads race.
     */
    public static class Holder {
        private static final HomeListenerManager sInstance = new HomeListenerManager();
    }

    public static HomeListenerManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Each notify loop iterates a snapshot of its list, so a listener that removes itself inside
     * its callback still finishes the current pass without a ConcurrentModificationException.
     * Lists keep insertion order and allow duplicates, so adding the same listener twice makes it
     * receive each event twice.
     */
    private final List<DetailVideoListener> mVideoListenerList = new CopyOnWriteArrayList<>();
    private final List<DetailPageListener> mPageListenerList = new CopyOnWriteArrayList<>();
    private final List<PageVisibleListener> mPageVisibleListeners =
            new CopyOnWriteArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private HomeListenerManager() {
    }

    public void addPageListener(DetailPageListener pageListener) {
        // Null is dropped here, so the lists hold only listeners actually passed in.
        if (pageListener == null) {
            return;
        }
        mPageListenerList.add(pageListener);
    }

    /**
     * 添加 当前播放页面可见/不可见 监听器
     */
    public void addPageVisibleListener(PageVisibleListener listener) {
        if (listener == null) {
            return;
        }
        mPageVisibleListeners.add(listener);
    }

    public void addVideoListener(DetailVideoListener videoListener) {
        if (videoListener == null) {
            return;
        }
        mVideoListenerList.add(videoListener);
    }

    public void notifyPageEnter(int position, CtAdTemplate model) {
        // Listeners are called in registration order, and an exception thrown by one propagates to
        // the caller, so the later listeners for that event are skipped.
        for (DetailPageListener detailPageListener : mPageListenerList) {
            if (detailPageListener != null) {
                detailPageListener.onPageEnter(position, model);
            }
        }
    }

    /**
     * 当前播放页面不可见
     */
    public void notifyPageInVisible(int position, CtAdTemplate model) {
        for (PageVisibleListener visibleListener : mPageVisibleListeners) {
            if (visibleListener != null) {
                visibleListener.onPageInvisible(position, model);
            }
        }
    }

    public void notifyPageLeave(int position, CtAdTemplate model) {
        for (DetailPageListener detailPageListener : mPageListenerList) {
            if (detailPageListener != null) {
                detailPageListener.onPageLeave(position, model);
            }
        }
    }

    public void notifyPagePause(int position, CtAdTemplate model) {
        for (DetailPageListener detailPageListener : mPageListenerList) {
            if (detailPageListener != null) {
                detailPageListener.onPagePause(position, model);
            }
        }
    }

    public void notifyPageResume(int position, CtAdTemplate model) {
        for (DetailPageListener detailPageListener : mPageListenerList) {
            if (detailPageListener != null) {
                detailPageListener.onPageResume(position, model);
            }
        }
    }

    /**
     * 当前播放页面可见
     */
    public void notifyPageVisible(int position, CtAdTemplate model) {
        for (PageVisibleListener visibleListener : mPageVisibleListeners) {
            if (visibleListener != null) {
                visibleListener.onPageVisible(position, model);
            }
        }
    }

    public void notifyVideoCompleted(int position, CtAdTemplate model) {
        for (DetailVideoListener videoListener : mVideoListenerList) {
            if (videoListener != null) {
                videoListener.onVideoPlayCompleted(position, model);
            }
        }
    }

    /**
     * what and extra are passed through untouched, so their meaning is whatever the reporting
     * player assigned.
     */
    public void notifyVideoPlayError(int position, CtAdTemplate model, int what, int extra) {
        for (DetailVideoListener videoListener : mVideoListenerList) {
            if (videoListener != null) {
                videoListener.onVideoPlayError(position, model, what, extra);
            }
        }
    }

    public void notifyVideoPlayPaused(int position, CtAdTemplate model) {
        for (DetailVideoListener videoListener : mVideoListenerList) {
            if (videoListener != null) {
                videoListener.onVideoPlayPaused(position, model);
            }
        }
    }

    public void notifyVideoPlayResume(int position, CtAdTemplate model) {
        for (DetailVideoListener videoListener : mVideoListenerList) {
            if (videoListener != null) {
                videoListener.onVideoPlayResume(position, model);
            }
        }
    }

    public void notifyVideoPlayStart(int position, CtAdTemplate model) {
        for (DetailVideoListener videoListener : mVideoListenerList) {
            if (videoListener != null) {
                videoListener.onVideoPlayStart(position, model);
            }
        }
    }

    public void removePageListener(DetailPageListener pageListener) {
        if (pageListener == null) {
            return;
        }
        // remove deletes only the first equal entry, so a listener added twice keeps receiving
        // events until it is removed twice, and removing an unknown listener does nothing.
        mPageListenerList.remove(pageListener);
    }

    /**
     * 移除 当前播放页面可见/不可见 监听器
     */
    public void removePageVisibleListener(PageVisibleListener listener) {
        if (listener == null) {
            return;
        }
        mPageVisibleListeners.remove(listener);
    }

    public void removeVideoListener(DetailVideoListener videoListener) {
        if (videoListener == null) {
            return;
        }
        mVideoListenerList.remove(videoListener);
    }
}
