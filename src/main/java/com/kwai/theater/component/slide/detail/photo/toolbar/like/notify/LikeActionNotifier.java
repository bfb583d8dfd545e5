/*
 * A process-wide singleton that passes like and unlike events on to registered listeners. Callers
 * register a listener, and then notifyLikeAdd or notifyLikeRemove hands a loop to
 * Utils.runOnUiThread, which calls each listener with the same template. The copy-on-write list
 * lets a listener unregister during that loop without a ConcurrentModificationException.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.like.notify;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LikeActionNotifier {

    public static LikeActionNotifier getInstance() {
        // The instance lives in the nested Holder, so it is created on first use of Holder, and
        // class initialization guarantees it is created once.
        return Holder.sInstance;
    }

    private final List<LikeActionListener> mEpisodeChooseListeners = new CopyOnWriteArrayList<>();

    private LikeActionNotifier() {
    }

    public void notifyLikeAdd(final CtAdTemplate adTemplate) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LikeActionListener listener : mEpisodeChooseListeners) {
                    listener.onLikeAdd(adTemplate);
                }
            }
        });
    }

    public void notifyLikeRemove(final CtAdTemplate adTemplate) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (LikeActionListener listener : mEpisodeChooseListeners) {
                    listener.onLikeRemove(adTemplate);
                }
            }
        });
    }

    public void register(LikeActionListener listener) {
        // Null listeners are dropped. Duplicates are not checked, so a listener registered twice
        // is called twice for each event, and one unRegister removes only one of those entries.
        if (listener != null) {
            mEpisodeChooseListeners.add(listener);
        }
    }

    public void unRegister(LikeActionListener listener) {
        mEpisodeChooseListeners.remove(listener);
    }

    public static class Holder {
        private static final LikeActionNotifier sInstance = new LikeActionNotifier();

        private Holder() {
        }
    }
}
