package com.kwai.theater.framework.popup.common;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.KwaiPopupManager;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * The popups' process-wide settings: the application (the context of a toast shown without an
 * activity) and the popup manager whose conflict strategies decide what a popup that meets a
 * shown one does. The start (InitManager.initPopup) sets them; a later init without a config
 * keeps the manager already set.
 */
@API(level = APIAccessLevel.PUBLIC)
public final class PopupGlobalConfig {
    @Nullable
    private static Application sApplication;
    @Nullable
    private static KwaiPopupManager sPopupManager;
    private static long sToastShowStartTime;

    private PopupGlobalConfig() {
    }

    public static void init(@NonNull Application application) {
        sApplication = application;
    }

    public static void init(@NonNull Application application, @NonNull Config config) {
        sApplication = application;
        if (config.mPopupManager != null) {
            sPopupManager = config.mPopupManager;
        }
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    @Nullable
    public static Context getContext() {
        return sApplication;
    }

    @Nullable
    public static KwaiPopupManager getPopupManager() {
        return sPopupManager;
    }

    /** Notes when the last toast began to show (uptime milliseconds). */
    public static void markToastShowStart() {
        sToastShowStartTime = SystemClock.uptimeMillis();
    }

    /** What {@link #init(Application, Config)} sets. */
    @API(level = APIAccessLevel.PUBLIC)
    public static final class Config {
        @Nullable
        private KwaiPopupManager mPopupManager;

        @NonNull
        public Config setPopupManager(@Nullable KwaiPopupManager popupManager) {
            mPopupManager = popupManager;
            return this;
        }
    }
}
