// Stand-in for the GDT ad SDK's global settings, which no registry serves: it keeps what the host
// sets.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static int sChannel;
    private static boolean sEnableMediationTool;
    private static boolean sEnableCollectAppInstallStatus;
    private static final Map<String, Boolean> sAgreeReadPrivacyInfo = new HashMap<>();
    private static final Map<String, Boolean> sConvOptimizeInfo = new HashMap<>();

    public static void setChannel(int channel) {
        sChannel = channel;
    }

    public static void setEnableMediationTool(boolean enable) {
        sEnableMediationTool = enable;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        sEnableCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        sAgreeReadPrivacyInfo.putAll(info);
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        sConvOptimizeInfo.putAll(info);
    }
}
