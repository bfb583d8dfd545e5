/*
 * Reads a JSON launch configuration and turns its funcSwitch bit mask into feature checks, with
 * bit 1 acting as a master switch that every other check needs. init parses the string, passing a
 * supplier of a default LaunchParams. It stores the mask and then starts PreloadManager with the
 * preload check plus the page size and delay from the same parameters. Before init runs the mask
 * is 0, so every check returns false.
 */
package com.kwai.theater.framework.core.launch;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.launch.model.LaunchParams;
import com.kwai.theater.framework.core.preload.PreloadManager;
import com.kwai.theater.framework.core.utils.JsonHelper;

public class LaunchHelper {
    public static final int FUNC_SWITCH_LAUNCH_TASK_OPEN = 32;
    public static final int FUNC_SWITCH_LAZY_OPEN = 2;
    public static final int FUNC_SWITCH_OPEN = 1;
    public static final int FUNC_SWITCH_PRELOAD_OPEN = 4;
    private static final String TAG = "LaunchHelper";
    public static final int WARM_LAUNCH_OPT_OPEN = 16;
    /**
     * Example: 5 (1|4) opens preload only, while 36 (32|4) opens nothing because bit 1 is clear.
     */
    private static int funcSwitch;

    /**
     * Unlike the other checks, this one has no PatchProxy hook.
     */
    public static boolean allFunctionOpen() {
        return (funcSwitch & 1) != 0;
    }

    public static void init(String launchParamsJson) {
        if (PatchProxy.applyVoidOneRefs(launchParamsJson, null, LaunchHelper.class, "1")) {
            return;
        }
        Logger.i(TAG, "init: " + launchParamsJson);
        LaunchParams launchParams = JsonHelper.createFromJsonStr(launchParamsJson, () -> createDefaultLaunchParams());
        // Stored before PreloadManager.init so that preloadFunctionOpen reads the new mask.
        funcSwitch = launchParams.funcSwitch;
        PreloadManager.getInstance().init(preloadFunctionOpen(), launchParams.pageListSize, launchParams.preloadDelayTime);
    }

    private static LaunchParams createDefaultLaunchParams() {
        return new LaunchParams();
    }

    public static boolean launchTaskOptOpen() {
        Object result = PatchProxy.apply(null, LaunchHelper.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Bit 32 counts only together with bit 1: 33 opens it, 32 alone does not.
        return allFunctionOpen() && (funcSwitch & 32) != 0;
    }

    public static boolean lazyFunctionOpen() {
        Object result = PatchProxy.apply(null, LaunchHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return allFunctionOpen() && (funcSwitch & 2) != 0;
    }

    public static boolean preloadFunctionOpen() {
        Object result = PatchProxy.apply(null, LaunchHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return allFunctionOpen() && (funcSwitch & 4) != 0;
    }

    public static boolean warmLaunchOptOpen() {
        Object result = PatchProxy.apply(null, LaunchHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return allFunctionOpen() && (funcSwitch & 16) != 0;
    }
}
