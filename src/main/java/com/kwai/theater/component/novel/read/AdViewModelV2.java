/*
 * Turns reader ad events into integer codes on a LiveData that observers can watch. Once initAd
 * registers the listener with ReaderAdManagerV2's shared instance, each callback sets its code: 1
 * for dislike, 2 when all ads are cleared, 3 for a strategy update and 4 to move to the next page.
 * onCleared unregisters the listener, so the manager stops calling into a view model that has been
 * discarded.
 */
package com.kwai.theater.component.novel.read;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2;

import org.jetbrains.annotations.NotNull;

public final class AdViewModelV2 extends ViewModel {
    @NotNull
    public static final String TAG = "AdViewModelV2";

    /**
     * These are the codes placed in actionLiveData. The listener writes the literals 1 to 4, which
     * match these constants in order.
     */
    public static final int ON_DISLIKE_CLICK = 1;
    public static final int ON_AD_ALL_CLEAR = 2;
    public static final int ON_AD_STRATEGY_UPDATE = 3;
    public static final int ON_AD_MOVE_NEXT_PAGE = 4;

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private MutableLiveData<Integer> actionLiveData;

    /**
     * Created once in the constructor and reused, so removeListener in onCleared receives the same
     * object that initAd added.
     */
    @NotNull
    private ReaderAdManagerV2.ReaderAdListener adListener;

    public AdViewModelV2() {
        if (PatchProxy.applyVoid(this, AdViewModelV2.class, "1")) {
            return;
        }
        actionLiveData = new MutableLiveData<>();
        adListener = new ReaderAdManagerV2.ReaderAdListener() {
            @Override
            public void onDislikeClicked() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // setValue is LiveData's main-thread setter, so these callbacks have to be
                // delivered on the main thread.
                actionLiveData.setValue(1);
            }

            @Override
            public void onClearAllAd() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                actionLiveData.setValue(2);
            }

            @Override
            public void onStrategyUpdate() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                actionLiveData.setValue(3);
            }

            @Override
            public void onMoveNextPage() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) {
                    return;
                }
                actionLiveData.setValue(4);
            }
        };
    }

    @NotNull
    public final MutableLiveData<Integer> getActionLiveData() {
        return actionLiveData;
    }

    /**
     * No event reaches actionLiveData until this has been called.
     */
    public final void initAd() {
        if (PatchProxy.applyVoid(this, AdViewModelV2.class, "2")) {
            return;
        }
        ReaderAdManagerV2.INSTANCE.addListener(adListener);
    }

    @Override
    public void onCleared() {
        if (PatchProxy.applyVoid(this, AdViewModelV2.class, "3")) {
            return;
        }
        super.onCleared();
        ReaderAdManagerV2.INSTANCE.removeListener(adListener);
    }

    /**
     * Has no members of its own; it exists only behind the public static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
