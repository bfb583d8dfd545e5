/*
 * Gives the public UI-thread entry point for showing a popup under priority conflict rules.
 * showPopupWithPriority checks the callback's activity, clears its shown flag, and asks
 * KwaiPopupConflictInternalManager whether it may show right away. If so, it runs the popup
 * through continueToShow. It always returns the same callback, so the caller can later dismiss it.
 */
package com.kwai.theater.framework.popup.common.conflict;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
@UiThread
public final class KwaiPopupConflictManager {
    @NotNull
    private static final String TAG = "Popup#KwaiPopupConflictInternalManager";

    @NotNull
    public static final KwaiPopupConflictManager INSTANCE = new KwaiPopupConflictManager();

    /**
     * 指示回调方法
     */
    @API(level = APIAccessLevel.PUBLIC)
    public interface PopupShowRunnable {
        void onShow(@NotNull KwaiPopupConflictCallback callback);
    }

    private KwaiPopupConflictManager() {
    }

    /**
     * With no activity, or one that is finishing, the callback comes back untouched and is never
     * passed to the internal manager.
     */
    @JvmStatic
    @NotNull
    public static final KwaiPopupConflictCallback showPopupWithPriority(
            @NotNull KwaiPopupConflictCallback callback) {
        Object apply = PatchProxy.applyOneRefs(callback, null, KwaiPopupConflictManager.class, "1");
        if (apply != PatchProxyResult.class) {
            return (KwaiPopupConflictCallback) apply;
        }
        FragmentActivity activity = callback.getActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.w(TAG, "showPopupWithPriority: activity is not valid!! " + callback);
            return callback;
        }
        Logger.i(TAG, "showPopupWithPriority: " + callback);
        // Clearing the flag first lets a callback that was shown before pass the guard in
        // continueToShow again.
        callback.resetShowedState();
        // When this answers false, nothing is shown here.
        if (KwaiPopupConflictInternalManager.checkPopupShowNow(activity, callback)) {
            callback.continueToShow();
        }
        return callback;
    }
}
