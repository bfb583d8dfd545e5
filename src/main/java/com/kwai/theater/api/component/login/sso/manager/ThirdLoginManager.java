/*
 * Fans out third-party authorization and login outcomes to registered IAuthThirdLoginListener
 * objects through one shared instance. Callers register listeners, and whichever code learns the
 * result calls one of the three notify methods. Each notify method walks the list in registration
 * order and calls the matching callback. Each listener call has its own try block, so a listener
 * that throws is skipped silently and later listeners still get the event.
 */
package com.kwai.theater.api.component.login.sso.manager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.login.IAuthThirdLoginListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ThirdLoginManager {

    private static ThirdLoginManager mInstance;
    /**
     * Copy-on-write list: each add or remove copies the array, and each loop reads a snapshot
     * taken when it starts, so a listener may unregister itself during a notification.
     */
    private CopyOnWriteArrayList<IAuthThirdLoginListener> mListeners;
    public static ThirdLoginManager getInstance() {
        // When PatchProxy yields anything other than the PatchProxyResult.class sentinel, that
        // object is returned instead of the lazily created instance.
        Object result = PatchProxy.apply(null, ThirdLoginManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (ThirdLoginManager) result;
        }

        // The instance is created on first call; the constructor is public, so separately built
        // instances keep their own listener lists.
        if (mInstance == null) {
            mInstance = new ThirdLoginManager();
        }
        return mInstance;
    }

    public ThirdLoginManager() {
        if (PatchProxy.applyVoid(this, ThirdLoginManager.class, "1")) {
            return;
        }
        mListeners = new CopyOnWriteArrayList<>();
    }

    public void notifyThirdAuthFailed(String errorCode, Throwable e) {
        if (PatchProxy.applyVoidTwoRefs(
                errorCode,
                e,
                this,
                ThirdLoginManager.class,
                "7")) {
            return;
        }
        for (IAuthThirdLoginListener listener : mListeners) {
            try {
                listener.onAuthFailed(errorCode, e);
            } catch (Throwable ignored) {
            }
        }
    }

    public void notifyThirdLoginFailed(String errorCode, Throwable e) {
        if (PatchProxy.applyVoidTwoRefs(
                errorCode,
                e,
                this,
                ThirdLoginManager.class,
                "6")) {
            return;
        }
        for (IAuthThirdLoginListener listener : mListeners) {
            try {
                listener.onLoginFailed(errorCode, e);
            } catch (Throwable ignored) {
            }
        }
    }

    public void notifyThirdLoginSuccess(String status) {
        if (PatchProxy.applyVoidOneRefs(status, this, ThirdLoginManager.class, "5")) {
            return;
        }
        for (IAuthThirdLoginListener listener : mListeners) {
            try {
                listener.onLoginSuccess(status);
            } catch (Throwable ignored) {
            }
        }
    }

    public void registerThirdLoginEvent(IAuthThirdLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, ThirdLoginManager.class, "3")) {
            return;
        }
        // A second registration of the same listener is ignored, so it gets each event once per
        // notify call.
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unRegisterThirdLoginEvent(IAuthThirdLoginListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, ThirdLoginManager.class, "4")) {
            return;
        }
        // Unregistering a listener that was never added returns without change.
        if (!mListeners.contains(listener)) {
            return;
        }
        mListeners.remove(listener);
    }
}
