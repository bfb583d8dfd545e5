/*
 * Fans out detail-page events to registered listeners across the process: callers register video,
 * page or page-visibility listeners, and playback or page code calls the matching notify method.
 * That method walks one list in registration order and hands the same arguments to each listener.
 * The three lists are CopyOnWriteArrayLists, so a listener may register or unregister, even from
 * inside a callback, while a notify loop runs; that loop keeps reading the snapshot it started
 * with. Every method first offers the call to PatchProxy and runs its own body only when no patch
 * takes it.
 */
package com.kwai.theater.component.api.detail;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.listener.DetailPageListener;
import com.kwai.theater.component.api.detail.listener.DetailPageVisibleListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeListenerManager {
    private List<DetailVideoListener> mVideoListenerList;
    private List<DetailPageListener> mPageListenerList;
    private List<DetailPageVisibleListener> mPageVisibleListeners;

    public static class Holder {
        /**
         * The JVM initializes Holder, and so builds this instance, on the first read from
         * getInstance; class initialization is thread-safe, so exactly one HomeListenerManager is
         * created without explicit locking.
         */
        private static final HomeListenerManager sInstance = new HomeListenerManager();

        private Holder() {}
    }

    public static HomeListenerManager getInstance() {
        // PatchProxy returns the PatchProxyResult.class sentinel when no patch handles this call;
        // any other value is cast and returned in place of the singleton.
        Object result = PatchProxy.apply((Object)null, HomeListenerManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (HomeListenerManager)result;
        }

        return Holder.sInstance;
    }

    private HomeListenerManager() {
        if (!PatchProxy.applyVoid(this, HomeListenerManager.class, "2")) {
            // CopyOnWriteArrayList copies its array on each add or remove, a cost that fits lists
            // that change rarely but are walked on every playback or page event.
            mVideoListenerList = new CopyOnWriteArrayList<>();
            mPageListenerList = new CopyOnWriteArrayList<>();
            mPageVisibleListeners = new CopyOnWriteArrayList<>();
        }
    }

    public void addVideoListener(DetailVideoListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeListenerManager.class, "3")) {
            // Null is ignored, so these methods never put null in a list. Duplicates are not
            // checked: adding the same listener twice stores it twice, it then hears each event
            // twice, and one removeVideoListener call drops only its first copy.
            if (listener != null) {
                mVideoListenerList.add(listener);
            }
        }
    }

    public void removeVideoListener(DetailVideoListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeListenerManager.class, "4")) {
            if (listener != null) {
                // Removal matches by equals; removing a listener that was never added leaves the
                // list unchanged.
                mVideoListenerList.remove(listener);
            }
        }
    }

    public void addPageListener(DetailPageListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeListenerManager.class, "5")) {
            if (listener != null) {
                // Same null and duplicate rules as addVideoListener.
                mPageListenerList.add(listener);
            }
        }
    }

    public void removePageListener(DetailPageListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeListenerManager.class, "6")) {
            if (listener != null) {
                mPageListenerList.remove(listener);
            }
        }
    }

    public void addPageVisibleListener(DetailPageVisibleListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeListenerManager.class, "7")) {
            if (listener != null) {
                // Same null and duplicate rules as addVideoListener.
                mPageVisibleListeners.add(listener);
            }
        }
    }

    public void removePageVisibleListener(DetailPageVisibleListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, HomeListenerManager.class, "8")) {
            if (listener != null) {
                mPageVisibleListeners.remove(listener);
            }
        }
    }

    public void notifyPageVisible(int position, DetailInfo detailInfo, Activity activity) {
        if (!PatchProxy.applyVoidIntObjectObject(HomeListenerManager.class, "9", this, position, detailInfo, activity)) {
            // The iterator is a snapshot of the list at this moment, so listeners added or removed
            // by a callback during this loop do not change which listeners this call reaches.
            Iterator iterator = this.mPageVisibleListeners.iterator();

            while(iterator.hasNext()) {
                DetailPageVisibleListener listener = (DetailPageVisibleListener)iterator.next();
                // Kept as a guard, although the add methods already keep null out of the list.
                if (listener != null) {
                    listener.onPageVisible(position, detailInfo, activity);
                }
            }

        }
    }

    public void notifyPageInVisible(int position, DetailInfo detailInfo, Activity activity) {
        // Walks the same visibility list as notifyPageVisible, calling onPageInvisible instead.
        if (!PatchProxy.applyVoidIntObjectObject(HomeListenerManager.class, "10", this, position, detailInfo, activity)) {
            Iterator iterator = this.mPageVisibleListeners.iterator();

            while(iterator.hasNext()) {
                DetailPageVisibleListener listener = (DetailPageVisibleListener)iterator.next();
                if (listener != null) {
                    listener.onPageInvisible(position, detailInfo, activity);
                }
            }

        }
    }

    public void notifyVideoPlayStart(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "11", this, position, detailInfo)) {
            // Delegates with a null host activity, which the three-argument overload allows, so
            // video listeners receive onVideoPlayStart through a single path.
            notifyVideoPlayStart(position, detailInfo, (Activity)null);
        }
    }

    public void notifyVideoPlayStart(int position, @Nullable DetailInfo detailInfo, @Nullable Activity hostActivity) {
        if (!PatchProxy.applyVoidIntObjectObject(HomeListenerManager.class, "12", this, position, detailInfo, hostActivity)) {
            Iterator iterator = this.mVideoListenerList.iterator();

            while(iterator.hasNext()) {
                DetailVideoListener listener = (DetailVideoListener)iterator.next();
                if (listener != null) {
                    listener.onVideoPlayStart(position, detailInfo, hostActivity);
                }
            }

        }
    }

    public void notifyVideoPlayPaused(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "13", this, position, detailInfo)) {
            // Pause, resume, completion and error go only to video listeners and, unlike play
            // start, carry no Activity.
            Iterator iterator = this.mVideoListenerList.iterator();

            while(iterator.hasNext()) {
                DetailVideoListener listener = (DetailVideoListener)iterator.next();
                if (listener != null) {
                    listener.onVideoPlayPaused(position, detailInfo);
                }
            }

        }
    }

    public void notifyVideoPlayResume(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "14", this, position, detailInfo)) {
            Iterator iterator = this.mVideoListenerList.iterator();

            while(iterator.hasNext()) {
                DetailVideoListener listener = (DetailVideoListener)iterator.next();
                if (listener != null) {
                    listener.onVideoPlayResume(position, detailInfo);
                }
            }

        }
    }

    public void notifyVideoCompleted(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "15", this, position, detailInfo)) {
            Iterator iterator = this.mVideoListenerList.iterator();

            while(iterator.hasNext()) {
                DetailVideoListener listener = (DetailVideoListener)iterator.next();
                if (listener != null) {
                    listener.onVideoPlayCompleted(position, detailInfo);
                }
            }

        }
    }

    public void notifyVideoPlayError(int position, DetailInfo detailInfo, int what, int extra) {
        // Unlike the other methods, this one asks PatchProxy.isSupport first: when it returns
        // false the body runs straight away, otherwise applyVoidFourRefs decides. The what and
        // extra codes reach each listener unchanged, without being checked or mapped.
        if (!PatchProxy.isSupport(HomeListenerManager.class)
                || !PatchProxy.applyVoidFourRefs(position, detailInfo, what, extra, this, HomeListenerManager.class, "16")) {
            Iterator iterator = this.mVideoListenerList.iterator();

            while(iterator.hasNext()) {
                DetailVideoListener listener = (DetailVideoListener)iterator.next();
                if (listener != null) {
                    listener.onVideoPlayError(position, detailInfo, what, extra);
                }
            }

        }
    }

    public void notifyPageEnter(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "17", this, position, detailInfo)) {
            // Page events go to the page list only; nothing here enforces that enter, resume,
            // pause and leave arrive in that order, so each call is forwarded as it comes.
            Iterator iterator = this.mPageListenerList.iterator();

            while(iterator.hasNext()) {
                DetailPageListener listener = (DetailPageListener)iterator.next();
                if (listener != null) {
                    listener.onPageEnter(position, detailInfo);
                }
            }

        }
    }

    public void notifyPageResume(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "18", this, position, detailInfo)) {
            Iterator iterator = this.mPageListenerList.iterator();

            while(iterator.hasNext()) {
                DetailPageListener listener = (DetailPageListener)iterator.next();
                if (listener != null) {
                    listener.onPageResume(position, detailInfo);
                }
            }

        }
    }

    public void notifyPagePause(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "19", this, position, detailInfo)) {
            Iterator iterator = this.mPageListenerList.iterator();

            while(iterator.hasNext()) {
                DetailPageListener listener = (DetailPageListener)iterator.next();
                if (listener != null) {
                    listener.onPagePause(position, detailInfo);
                }
            }

        }
    }

    public void notifyPageLeave(int position, DetailInfo detailInfo) {
        if (!PatchProxy.applyVoidIntObject(HomeListenerManager.class, "20", this, position, detailInfo)) {
            Iterator iterator = this.mPageListenerList.iterator();

            while(iterator.hasNext()) {
                DetailPageListener listener = (DetailPageListener)iterator.next();
                if (listener != null) {
                    listener.onPageLeave(position, detailInfo);
                }
            }

        }
    }
}
