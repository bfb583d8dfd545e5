/*
 * Process-wide singleton, created through the static holder-class idiom, that keeps a list of
 * EpisodeUnlockListener objects and fans episode-choice events out to them. Callers register and
 * unregister listeners; notifyEpisodeChoose posts the delivery through Utils.runOnUiThread, and
 * the listeners are then called in registration order with the same three arguments.
 */
package com.kwai.theater.component.slide.detail.detail.viewpager.unlock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeUnlockNotifier {

    private EpisodeUnlockNotifier() {
        if (PatchProxy.applyVoid(this, EpisodeUnlockNotifier.class, "1")) {
            return;
        }
        // The list is created here, so register and unRegister never see a null field.
        mEpisodeChooseListeners = new ArrayList<>();
    }

    public static EpisodeUnlockNotifier getInstance() {
        Object ret = PatchProxy.apply(null, EpisodeUnlockNotifier.class, "2");
        if (ret != PatchProxyResult.class) {
            return (EpisodeUnlockNotifier) ret;
        }
        return EpisodeUnlockNotifier.Holder.sInstance;
    }

    private List<EpisodeUnlockListener> mEpisodeChooseListeners;

    public void register(EpisodeUnlockListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, EpisodeUnlockNotifier.class, "3")) {
            return;
        }
        // Null listeners are ignored, but the same listener added twice is stored and called
        // twice.
        if (listener != null) {
            mEpisodeChooseListeners.add(listener);
        }
    }

    public void unRegister(EpisodeUnlockListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, EpisodeUnlockNotifier.class, "4")) {
            return;
        }
        // Removes only the first matching entry; a listener that was never registered leaves the
        // list as it was.
        mEpisodeChooseListeners.remove(listener);
    }

    public void notifyEpisodeChoose(final List<DetailInfo> detailInfoList, final TubeEpisode tubeEpisode,
                                    final DetailInfo curDetailInfo) {
        if (PatchProxy.applyVoidThreeRefs(detailInfoList, tubeEpisode, curDetailInfo, this, EpisodeUnlockNotifier.class, "5")) {
            return;
        }
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The live list is iterated directly, so it must not change while this loop runs.
                for (EpisodeUnlockListener listener : mEpisodeChooseListeners) {
                    listener.onEpisodeChoose(detailInfoList, tubeEpisode, curDetailInfo);
                }
            }
        });
    }

    public static class Holder {
        /**
         * Built when Holder is first touched, which happens on the first getInstance call that is
         * not patched.
         */
        private static final EpisodeUnlockNotifier sInstance = new EpisodeUnlockNotifier();

        private Holder() {
        }
    }
}
