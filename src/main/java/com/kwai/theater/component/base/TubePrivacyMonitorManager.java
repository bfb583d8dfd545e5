/*
 * Records the user's privacy consent and spreads it: notifyPrivacyAgreeStatus saves the flag
 * through AppEnv, informs DidHelper, then passes a task to Utils.runOnUiThread that calls every
 * registered listener. The instance is created lazily with double-checked locking, while the
 * listener list is static and so shared by all callers.
 */
package com.kwai.theater.component.base;

import android.content.Context;

import com.kwai.theater.framework.core.DidHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.utility.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubePrivacyMonitorManager {
    /**
     * volatile makes other threads see a fully built instance once the unlocked null check finds
     * it set.
     */
    private static volatile TubePrivacyMonitorManager instance;
    private static final List<PrivacyMonitorListener> mListeners = new CopyOnWriteArrayList();

    public interface PrivacyMonitorListener {
        void updatePrivacyAgree();
    }

    private TubePrivacyMonitorManager() {
    }

    public static TubePrivacyMonitorManager getInstance() {
        if (instance == null) {
            synchronized (TubePrivacyMonitorManager.class) {
                if (instance == null) {
                    instance = new TubePrivacyMonitorManager();
                }
            }
        }
        return instance;
    }

    private void setHasAgreePrivacy(Context context) {
        AppEnv.setAgreePrivacy(context);
    }

    public boolean isAgreePrivacy() {
        return AppEnv.isAgreePrivacy();
    }

    /**
     * The flag is saved and DidHelper told before the listener task is handed off, so both steps
     * are done by the time listeners are called.
     */
    public void notifyPrivacyAgreeStatus(Context context) {
        setHasAgreePrivacy(context);
        DidHelper.onPrivacyAgree();
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Walks the list as it is when the task runs, not when notify was called.
                for (PrivacyMonitorListener privacyMonitorListener : TubePrivacyMonitorManager.mListeners) {
                    privacyMonitorListener.updatePrivacyAgree();
                }
            }
        });
    }

    /**
     * No null or duplicate check: registering twice means two calls per notification, and
     * unregister removes only one occurrence.
     */
    public void registerPrivacyAgreeListener(PrivacyMonitorListener privacyMonitorListener) {
        mListeners.add(privacyMonitorListener);
    }

    public void unRegisterPrivacyAgreeListener(PrivacyMonitorListener privacyMonitorListener) {
        mListeners.remove(privacyMonitorListener);
    }
}
