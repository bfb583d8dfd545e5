/*
 * Singleton broadcaster for playback-page panel animation events. Code animating a panel calls the
 * notify method for each phase with the panel type, the owning fragment and, where relevant, the
 * height or animation fraction. Every notify method posts a task through Utils.runOnUiThread that
 * loops over the registered listeners and forwards the arguments unchanged. Listeners join with
 * register and leave with unRegister, and all of them share one set.
 */
package com.kwai.theater.component.slide.detail.panel;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 播放页面监听器管理类
 */
public class DetailPanelNotifier {

    private DetailPanelNotifier() {
    }

    public static class Holder {
        private static final DetailPanelNotifier sInstance = new DetailPanelNotifier();
    }

    public static DetailPanelNotifier getInstance() {
        return Holder.sInstance;
    }

    /**
     * HashSet ignores a second registration of an equal listener, so each listener gets one call
     * per event. Its iteration order is unspecified, so listeners must not rely on being called
     * before one another.
     */
    private final Set<DetailPanelListener> mListeners = new HashSet<>();

    /**
     * Parameters are final so the anonymous task can capture them. The loop reads mListeners when
     * the task runs, not when notify is called, so a listener registered in between is included.
     */
    public void notifyHalfToFullEnd(@PanelType final int type, final BaseKSFragment fragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onHalfToFullEnd(type, fragment);
                }
            }
        });
    }

    public void notifyHalfToFullStart(@PanelType final int type, final BaseKSFragment fragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onHalfToFullStart(type, fragment);
                }
            }
        });
    }

    public void notifyPanelHideEnd(@PanelType final int type, final BaseKSFragment fragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onPanelHideEnd(type, fragment);
                }
            }
        });
    }

    public void notifyPanelHideStart(@PanelType final int type, final BaseKSFragment fragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onPanelHideStart(type, fragment);
                }
            }
        });
    }

    public void notifyPanelShowEnd(@PanelType final int type, final BaseKSFragment fragment,
                                   final int dialogHeight) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onPanelShowEnd(type, fragment, dialogHeight);
                }
            }
        });
    }

    public void notifyPanelShowStart(@PanelType final int type, final BaseKSFragment fragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onPanelShowStart(type, fragment);
                }
            }
        });
    }

    /**
     * Called for each animation update, so it posts one UI-thread task per frame. show tells an
     * opening animation from a closing one that has the same fraction.
     */
    public void notifyPanelTranslate(
            @PanelType final int type,
            final float animFraction,
            final boolean show,
            final BaseKSFragment fragment,
            final int dialogHeight) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (DetailPanelListener listener : mListeners) {
                    listener.onPanelTranslate(type, animFraction, show, fragment, dialogHeight);
                }
            }
        });
    }

    /**
     * Null is ignored here, so the set never holds null and the loops can call every element.
     */
    public void register(DetailPanelListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered, or null, leaves the set unchanged.
     */
    public void unRegister(DetailPanelListener listener) {
        mListeners.remove(listener);
    }
}
