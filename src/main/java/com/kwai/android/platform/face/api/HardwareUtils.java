/*
 * Reads the ro.board.platform system property once, by reflection on android.os.SystemProperties,
 * and caches the result in a static field for later calls.
 */
package com.kwai.android.platform.face.api;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Method;

public class HardwareUtils {

    private static String boardPlatform = null;

    public static String getBoardPlatform() {
        // A hook result other than the PatchProxyResult.class marker is returned as is, and the
        // lookup below is skipped.
        Object result = PatchProxy.apply(null, HardwareUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (boardPlatform != null) {
            return boardPlatform;
        }

        // Stays "unknown" when reflection fails, and that value is cached too, so a failed lookup
        // is not retried.
        String platform = "unknown";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            platform = (String) method.invoke(cls, "ro.board.platform", "unknown");
        } catch (Exception e) {

        }
        boardPlatform = platform;
        return boardPlatform;
    }
}
