/*
 * Fans out tube panel state changes to registered TubePanelTranslateListener instances through one
 * shared notifier reached by getInstance. Each notify method wraps a loop over the listener set in
 * a SafeRunnable handed to Utils.runOnUiThread, passing its arguments through unchanged. Show,
 * fullscreen and hide also post a TubePanelStatusEvent on the default EventBus, true for show and
 * fullscreen, false for hide; start-half-to-full and translate post nothing. The set holds
 * listeners strongly until unRegister removes them.
 */
package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.component.model.event.TubePanelStatusEvent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
public class TubePanelTranslateNotifier {
    /**
     * A copy-on-write set, so adding the same listener again has no effect, and a listener may
     * register or unregister while a notification runs.
     */
    private final Set<TubePanelTranslateListener> mListeners;

    /**
     * Holds the single instance; the JVM builds it when this class is first initialized, which the
     * first getInstance call triggers.
     */
    public static class Holder {
        private static final TubePanelTranslateNotifier sInstance = new TubePanelTranslateNotifier();

        private Holder() {
        }
    }

    public static TubePanelTranslateNotifier getInstance() {
        return Holder.sInstance;
    }

    public void notifyStartHalfToFull(final BaseKSFragment baseKSFragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubePanelTranslateListener tubePanelTranslateListener : TubePanelTranslateNotifier.this.mListeners) {
                    tubePanelTranslateListener.onStartHalfToFull(baseKSFragment);
                }
            }
        });
    }

    public void notifyTubePanelFullscreen(final BaseKSFragment baseKSFragment) {
        // The event goes out before the listener loop is scheduled, whereas notifyTubePanelHide
        // posts its event after scheduling.
        EventBus.getDefault().post(new TubePanelStatusEvent(true));
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubePanelTranslateListener tubePanelTranslateListener : TubePanelTranslateNotifier.this.mListeners) {
                    tubePanelTranslateListener.onTubePanelFullScreen(baseKSFragment);
                }
            }
        });
    }

    public void notifyTubePanelHide(final BaseKSFragment baseKSFragment) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubePanelTranslateListener tubePanelTranslateListener : TubePanelTranslateNotifier.this.mListeners) {
                    tubePanelTranslateListener.onTubePanelHide(baseKSFragment);
                }
            }
        });
        // Posted after the listener loop is handed to runOnUiThread, with false marking the panel
        // as no longer shown.
        EventBus.getDefault().post(new TubePanelStatusEvent(false));
    }

    public void notifyTubePanelShow(final BaseKSFragment baseKSFragment) {
        EventBus.getDefault().post(new TubePanelStatusEvent(true));
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubePanelTranslateListener tubePanelTranslateListener : TubePanelTranslateNotifier.this.mListeners) {
                    tubePanelTranslateListener.onTubePanelShow(baseKSFragment);
                }
            }
        });
    }

    /**
     * animFraction and dialogHeight are forwarded untouched, with no clamping or scaling, so
     * listeners get whatever range the caller uses.
     */
    public void notifyTubePanelTranslate(final float animFraction, final boolean isShow, final BaseKSFragment baseKSFragment, final int dialogHeight) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                for (TubePanelTranslateListener tubePanelTranslateListener : TubePanelTranslateNotifier.this.mListeners) {
                    tubePanelTranslateListener.onTranslate(animFraction, isShow, baseKSFragment, dialogHeight);
                }
            }
        });
    }

    public void register(TubePanelTranslateListener tubePanelTranslateListener) {
        // Null listeners are dropped so the notify loops never call a method on null.
        if (tubePanelTranslateListener != null) {
            this.mListeners.add(tubePanelTranslateListener);
        }
    }

    /**
     * Removing a listener that was never registered, or null, leaves the set unchanged.
     */
    public void unRegister(TubePanelTranslateListener tubePanelTranslateListener) {
        this.mListeners.remove(tubePanelTranslateListener);
    }

    /**
     * Private, so outside code obtains the notifier only through getInstance.
     */
    private TubePanelTranslateNotifier() {
        this.mListeners = new CopyOnWriteArraySet<>();
    }
}
