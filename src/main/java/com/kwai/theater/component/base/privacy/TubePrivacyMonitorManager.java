/*
 * Tracks whether the user agreed to the privacy terms and tells registered listeners when they do.
 * notifyPrivacyAgreeStatus stores the agreement, informs DidHelper, then posts the listener
 * callbacks to the UI thread. isAgreePrivacy reads the stored flag back from AppEnv. Listeners
 * live in a static list rather than in the instance.
 */
package com.kwai.theater.component.base.privacy;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.DidHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.utility.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TubePrivacyMonitorManager {
    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile TubePrivacyMonitorManager instance;
    /**
     * A copy-on-write list lets any thread register or unregister while the UI thread iterates.
     * Adding the same listener twice makes it run twice, and one unregister call removes only one
     * copy.
     */
    private static final List<PrivacyMonitorListener> mListeners = new CopyOnWriteArrayList();

    public interface PrivacyMonitorListener {
        void updatePrivacyAgree();
    }

    private TubePrivacyMonitorManager() {
    }

    public static TubePrivacyMonitorManager getInstance() {
        Object result = PatchProxy.apply(null, TubePrivacyMonitorManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (TubePrivacyMonitorManager) result;
        }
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
        if (PatchProxy.applyVoidOneRefs(context, this, TubePrivacyMonitorManager.class, "6")) {
            return;
        }
        AppEnv.setAgreePrivacy(context);
    }

    public boolean isAgreePrivacy() {
        Object result = PatchProxy.apply(this, TubePrivacyMonitorManager.class, "5");
        return result != PatchProxyResult.class ? (Boolean) result : AppEnv.isAgreePrivacy();
    }

    public void notifyPrivacyAgreeStatus(final Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, TubePrivacyMonitorManager.class, "4")) {
            return;
        }
        // The agreement is stored before the callbacks are posted, so it is already in place when
        // any listener runs.
        setHasAgreePrivacy(context);
        DidHelper.onPrivacyAgree();
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // patch key is the anonymous runnable's own class
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The iterator works on a snapshot, so a listener that registers or unregisters
                // during its callback does not disturb this loop.
                Iterator it = TubePrivacyMonitorManager.mListeners.iterator();
                while (it.hasNext()) {
                    ((PrivacyMonitorListener) it.next()).updatePrivacyAgree();
                }
            }
        });
    }

    public void registerPrivacyAgreeListener(PrivacyMonitorListener privacyMonitorListener) {
        if (PatchProxy.applyVoidOneRefs(privacyMonitorListener, this, TubePrivacyMonitorManager.class, "2")) {
            return;
        }
        mListeners.add(privacyMonitorListener);
    }

    public void unRegisterPrivacyAgreeListener(PrivacyMonitorListener privacyMonitorListener) {
        if (PatchProxy.applyVoidOneRefs(privacyMonitorListener, this, TubePrivacyMonitorManager.class, "3")) {
            return;
        }
        mListeners.remove(privacyMonitorListener);
    }
}
