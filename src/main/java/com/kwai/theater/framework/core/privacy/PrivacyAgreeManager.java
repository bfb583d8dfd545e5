/*
 * Holds one process-wide list of privacy-agreement listeners and notifies them all on request,
 * while agreement state itself is read from AppEnv. notifyPrivacyAgree calls listeners on the
 * caller's thread and does not check that thread; each throwable is reported so one failing
 * listener does not stop the rest.
 */
package com.kwai.theater.framework.core.privacy;

import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrivacyAgreeManager {
    /**
     * Copy-on-write lets notify iterate while others register or unregister; a listener added
     * twice is called twice, and one added after notify is not called back.
     */
    private final List<PrivacyAgreeListener> mListeners = new CopyOnWriteArrayList<>();

    private PrivacyAgreeManager() {
    }

    public static class Holder {
        /**
         * Built when getInstance first touches Holder, with the JVM's class initialisation
         * guarding against races.
         */
        private static final PrivacyAgreeManager sInstance = new PrivacyAgreeManager();

        private Holder() {
        }
    }

    public static PrivacyAgreeManager getInstance() {
        return Holder.sInstance;
    }

    public boolean isAgreePrivacy() {
        return AppEnv.isAgreePrivacy();
    }

    public void notifyPrivacyAgree() {
        for (PrivacyAgreeListener listener : mListeners) {
            try {
                listener.onPrivacyAgree();
            } catch (Throwable e) {
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    public void register(PrivacyAgreeListener listener) {
        try {
            if (null != listener) {
                mListeners.add(listener);
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public void unRegister(PrivacyAgreeListener listener) {
        try {
            mListeners.remove(listener);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

}
