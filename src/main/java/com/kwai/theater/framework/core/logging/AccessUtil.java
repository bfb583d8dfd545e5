package com.kwai.theater.framework.core.logging;

import android.os.Build;
import android.text.TextUtils;

import com.kwai.theater.api.core.util.SystemPropertiesUtils;

import com.kwai.theater.utility.SystemUtil;

/**
 * The device values that the request parameters and the host's data service read (one instance,
 * {@link #INSTANCE}).
 */
public final class AccessUtil {
    public static final AccessUtil INSTANCE = new AccessUtil();

    private AccessUtil() {
    }

    /** The board platform ({@code ro.board.platform}), "" where the system has none. */
    public String getBoardPlatformV2() {
        return SystemUtil.getBoardPlatform();
    }

    /** The SoC model: the system's from API 31, else {@code ro.soc.model}, else the hardware name. */
    public String getSocNameV2() {
        String socName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MODEL : null;
        if (TextUtils.isEmpty(socName) || Build.UNKNOWN.equals(socName)) {
            socName = SystemPropertiesUtils.get("ro.soc.model");
        }
        if (TextUtils.isEmpty(socName)) {
            socName = Build.HARDWARE;
        }
        return socName == null ? "" : socName;
    }
}
