/*
 * Static logging front for the network optimizer that routes each message to a logger chosen by
 * business type. The shorter overloads fill in a null tag or a null throwable and end in one of
 * three methods, which resolve the logger through getLogcat and prefix the tag. Loggers are
 * created lazily from the business type's optimizer via KdsNetworkOptManager and are cached in a
 * concurrent map.
 */
package com.kwai.kds.networkoptimize.logcat;

import android.text.TextUtils;

import com.kwai.kds.networkoptimize.KdsNetworkBusinessType;
import com.kwai.kds.networkoptimize.KdsNetworkOptManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;

public class KdsLog {
    /**
     * One logger per business type, filled on first use and never cleared, so a createLogcat
     * result is reused for every later message of that type.
     */
    private static ConcurrentHashMap<KdsNetworkBusinessType, IKdsLogcat> sKrnLogcatMap =
            new ConcurrentHashMap<>();

    public static void e(KdsNetworkBusinessType bizType, String msg) {
        if (PatchProxy.applyVoidTwoRefs(bizType, msg, null, KdsLog.class, "6")) {
            return;
        }
        e(bizType, msg, (Throwable) null);
    }

    /**
     * The optimizer for bizType must be available from KdsNetworkOptManager before the first log
     * of that type. The logger it creates must be non-null; a null one ends in an exception rather
     * than a silently dropped message.
     */
    private static IKdsLogcat getLogcat(KdsNetworkBusinessType bizType) {
        Object result = PatchProxy.applyOneRefs(bizType, null, KdsLog.class, "10");
        if (result != PatchProxyResult.class) {
            return (IKdsLogcat) result;
        }

        IKdsLogcat iKdsLogcat = sKrnLogcatMap.get(bizType);
        if (iKdsLogcat == null) {
            iKdsLogcat = KdsNetworkOptManager.getInstance().getNetworkOptimizer(bizType).createLogcat();
            sKrnLogcatMap.put(bizType, iKdsLogcat);
        }

        if (iKdsLogcat == null) {
            throw new RuntimeException(
                    "KrnLogcat cannot be null! KrnInitParams#createLogcat cannot return null!");
        }

        return iKdsLogcat;
    }

    public static void i(KdsNetworkBusinessType bizType, String msg) {
        if (PatchProxy.applyVoidTwoRefs(bizType, msg, null, KdsLog.class, "1")) {
            return;
        }

        i(bizType, (String) null, msg);
    }

    /**
     * A null or empty tag gives the bare prefix KdsNetworkOptManager; otherwise the tag follows a
     * hash sign, so a tag of Klink becomes KdsNetworkOptManager#Klink.
     */
    private static String prefixTag(String tag) {
        Object result = PatchProxy.applyOneRefs(tag, null, KdsLog.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        if (TextUtils.isEmpty(tag)) {
            return "KdsNetworkOptManager";
        }
        return "KdsNetworkOptManager#" + tag;
    }

    public static void w(KdsNetworkBusinessType bizType, String msg) {
        if (PatchProxy.applyVoidTwoRefs(bizType, msg, null, KdsLog.class, "3")) {
            return;
        }

        w(bizType, msg, (Throwable) null);
    }

    public static void e(KdsNetworkBusinessType bizType, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(bizType, msg, throwable, null, KdsLog.class, "7")) {
            return;
        }

        e(bizType, (String) null, msg, throwable);
    }

    public static void i(KdsNetworkBusinessType bizType, String tag, String msg) {
        if (PatchProxy.applyVoidThreeRefs(bizType, tag, msg, null, KdsLog.class, "2")) {
            return;
        }

        // All info overloads end here, so the prefix is applied once per message.
        getLogcat(bizType).i(KdsLog.prefixTag(tag), msg);
    }

    public static void w(KdsNetworkBusinessType bizType, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidThreeRefs(bizType, msg, throwable, null, KdsLog.class, "4")) {
            return;
        }
        w(bizType, (String) null, msg, throwable);
    }

    public static void e(KdsNetworkBusinessType bizType, String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidFourRefs(bizType, tag, msg, throwable, null, KdsLog.class, "8")) {
            return;
        }

        // All error overloads end here with tag and throwable possibly null, so the prefix is
        // applied once per message.
        getLogcat(bizType).e(KdsLog.prefixTag(tag), msg, throwable);
    }

    public static void w(KdsNetworkBusinessType bizType, String tag, String msg, Throwable throwable) {
        if (PatchProxy.applyVoidFourRefs(bizType, tag, msg, throwable, null, KdsLog.class, "5")) {
            return;
        }

        // All warning overloads end here, mirroring the error path.
        getLogcat(bizType).w(KdsLog.prefixTag(tag), msg, throwable);
    }
}
