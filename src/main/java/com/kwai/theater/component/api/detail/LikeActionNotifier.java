/*
 * Broadcasts like and unlike actions on a DetailInfo to registered LikeActionListeners. Each
 * notify call wraps the walk over the listener list in a Runnable and hands it to
 * Utils.runOnUiThread, which calls onLikeAdd or onLikeRemove with the same DetailInfo on every
 * listener. The lazily built singleton and its CopyOnWriteArrayList follow the same pattern as
 * HomeListenerManager.
 */
package com.kwai.theater.component.api.detail;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.listener.LikeActionListener;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LikeActionNotifier {
    private List<LikeActionListener> mEpisodeChooseListeners;

    public static class Holder {
        private static final LikeActionNotifier sInstance = new LikeActionNotifier();

        private Holder() {}
    }

    public static LikeActionNotifier getInstance() {
        Object result = PatchProxy.apply((Object)null, LikeActionNotifier.class, "2");
        if (result != PatchProxyResult.class) {
            return (LikeActionNotifier)result;
        }

        return Holder.sInstance;
    }

    private LikeActionNotifier() {
        if (!PatchProxy.applyVoid(this, LikeActionNotifier.class, "1")) {
            mEpisodeChooseListeners = new CopyOnWriteArrayList<>();
        }
    }

    public void register(LikeActionListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, LikeActionNotifier.class, "3")) {
            if (listener != null) {
                mEpisodeChooseListeners.add(listener);
            }
        }
    }

    /**
     * Unlike register there is no null check; removing null or an unregistered listener leaves the
     * list unchanged, and only the first copy of a duplicate is removed.
     */
    public void unRegister(LikeActionListener listener) {
        if (!PatchProxy.applyVoidOneRefs(listener, this, LikeActionNotifier.class, "4")) {
            mEpisodeChooseListeners.remove(listener);
        }
    }

    public void notifyLikeAdd(final DetailInfo adTemplate) {
        if (!PatchProxy.applyVoidOneRefs(adTemplate, this, LikeActionNotifier.class, "5")) {
            // The list is read when run executes, not when notify is called, so a listener
            // registered or removed in between is counted by its state at run time; adTemplate is
            // final so the Runnable can capture it.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This patch check is keyed on the anonymous Runnable class, separate from the
                    // outer method's check.
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        Iterator iterator = LikeActionNotifier.this.mEpisodeChooseListeners.iterator();

                        while(iterator.hasNext()) {
                            LikeActionListener listener = (LikeActionListener)iterator.next();
                            // No null check is needed here since register never adds null.
                            listener.onLikeAdd(adTemplate);
                        }

                    }
                }
            });
        }
    }

    public void notifyLikeRemove(final DetailInfo adTemplate) {
        if (!PatchProxy.applyVoidOneRefs(adTemplate, this, LikeActionNotifier.class, "6")) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        Iterator iterator = LikeActionNotifier.this.mEpisodeChooseListeners.iterator();

                        while(iterator.hasNext()) {
                            LikeActionListener listener = (LikeActionListener)iterator.next();
                            listener.onLikeRemove(adTemplate);
                        }

                    }
                }
            });
        }
    }
}
