/*
 * Process-wide static settings for the player UI: the application context, the ContentFrameConfig,
 * the log sink, trace creation and the cover-hide delay. Each setter replaces global state that
 * every later caller in the process sees. Log access forwards to GothamCommonPlugins, so setting
 * the log here also changes it for that shared holder.
 */
package com.kwai.framework.player.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.kwai.framework.player.ui.impl.ContentFrameConfig;
import com.kwai.framework.player.ui.impl.ContentFrameConfigDefaults;
import com.kwai.framework.player.ui.impl.PlayerKitContentFrame;
import com.kwai.framework.player.ui.impl.PlayerKitTrace;
import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins;
import com.kwai.library.kwaiplayerkit.log.GothamExperimentUtil;
import com.kwai.library.kwaiplayerkit.log.GothamTrace;
import com.kwai.library.kwaiplayerkit.log.PlayerKitLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public final class UiPlugins {

    //内部使用的全局context，设置Application context
    @Nullable
    public static Context mAppContext;

    /**
     * Volatile, so a config set on one thread is seen by readers on other threads. The default
     * config answers each method by calling the matching ContentFrameConfigDefaults method with
     * itself.
     */
    private static volatile ContentFrameConfig sContentFrameConfig = new ContentFrameConfig() {
        @Override
        public int getDefaultSurfaceType() {
            return ContentFrameConfigDefaults.getDefaultSurfaceType(this);
        }

        @Override
        public boolean isAllowUpdateCoverWhenLifecycleOwnerStop() {
            return ContentFrameConfigDefaults.isAllowUpdateCoverWhenLifecycleOwnerStop(this);
        }

        @Override
        public boolean isTextureViewDelayActivityCoverShow() {
            return ContentFrameConfigDefaults.isTextureViewDelayActivityCoverShow(this);
        }

        @Override
        public int getShaderColorInt() {
            return ContentFrameConfigDefaults.getShaderColorInt(this);
        }

        @Override
        public ImageView onInjectFrameCover(@NonNull Context context, ViewGroup frameParent)  {
            return ContentFrameConfigDefaults.onInjectFrameCover(this, context, frameParent);
        }
    };

    public static ContentFrameConfig getContentFrameConfig() {
        // Unlike the setter, the getter does not go through PatchProxy.
        return sContentFrameConfig;
    }

    public static void setContentFrameConfig(@NonNull ContentFrameConfig contentFrameConfig) {
        if (PatchProxy.applyVoidOneRefs(contentFrameConfig, null, UiPlugins.class, "1")) {
            return;
        }

        UiPlugins.sContentFrameConfig = contentFrameConfig;
    }

    public static PlayerKitLog getPlayerKitLog() {
        Object result = PatchProxy.apply(null, UiPlugins.class, "2");
        if (result != PatchProxyResult.class) {
            return (PlayerKitLog) result;
        }

        // No local copy is kept; the log is held in GothamCommonPlugins.
        return GothamCommonPlugins.getPlayerKitLog();
    }

    public static void setPlayerKitLog(@NonNull PlayerKitLog playerKitLog) {
        if (PatchProxy.applyVoidOneRefs(playerKitLog, null, UiPlugins.class, "3")) {
            return;
        }

        GothamCommonPlugins.setPlayerKitLog(playerKitLog);
    }

    public static GothamTrace withTrace(@NonNull PlayerKitContentFrame contentFrame) {
        Object result = PatchProxy.applyOneRefs(contentFrame, null, UiPlugins.class, "4");
        if (result != PatchProxyResult.class) {
            return (GothamTrace) result;
        }

        // Each call returns a new PlayerKitTrace bound to the given frame.
        return new PlayerKitTrace(contentFrame);
    }

    /**
     * Cache for the cover-hide delay; it stays null until the first read or a test override.
     */
    @Nullable
    private static Integer hideCoverDelayMsForTest;

    public static int getHideCoverDelayMs() {
        Object result = PatchProxy.apply(null, UiPlugins.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        if (hideCoverDelayMsForTest == null) {
            // The experiment value is read only once, and later calls return the cached number, so
            // later changes to the experiment are not picked up.
            hideCoverDelayMsForTest = GothamExperimentUtil.getHideCoverDelayMs();
        }
        return hideCoverDelayMsForTest;
    }

    // 仅在测试，不该在发布版中使用
    @VisibleForTesting
    public static void setHideCoverDelayMsForTest(int tmpTestDelayMs) {
        if (PatchProxy.applyVoidInt(UiPlugins.class, "6", null, tmpTestDelayMs)) {
            return;
        }

        // Replaces the cached value, including one already loaded from the experiment.
        hideCoverDelayMsForTest = tmpTestDelayMs;
    }

}
