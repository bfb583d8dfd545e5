/*
 * Manages device color codes, color labels and color info, handing the real work to ScpFramework
 * and to native events through EdgeNativeImplBridge. Code and label updates run on the shared
 * thread-pool executor after a delay, and each kind can be switched off by a bit of the
 * "edge_device_color_update_switch" global switch. initialize schedules a code update with the
 * "pull" scene, so the code from the "edge_device_color_code" switch is applied about 20 seconds
 * later. The label and info getters call the native side directly, report through
 * MdapReporter.reportDeviceColor, and return "" on failure instead of throwing.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.alipaysecuritysdk.modules.core.ThreadPoolHolder;
import com.alipay.alipaysecuritysdk.modules.core.ScpFramework;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceColorModule implements IDeviceColorModule {
    /**
     * Step in milliseconds of the delay loops below, which sleep 50 ms at a time.
     */
    private static final int SLEEP_SECTION = 50;

    /**
     * True when every bit of mask i is set in the switch value: with switch "3", both mask 1
     * (labels) and mask 2 (codes) are off, while "2" turns off only codes. A value that isn't a
     * decimal int makes Integer.parseInt throw NumberFormatException to the caller.
     */
    private static boolean isSwitchClose(int i) {
        return (Integer.parseInt(GlobalConfig.getGlobalSwitch("edge_device_color_update_switch")) & i) == i;
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public void updateColorLabel(final String updateScene, final String labelConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (!isSwitchClose(1)) {
                // Only the "color" field of labelConfig is used; a missing or empty one ends the
                // call with nothing scheduled, and malformed JSON is caught below and only
                // printed.
                final String riskLabel = new JSONObject(labelConfig).optString("color", "");
                if (riskLabel == null || riskLabel.length() == 0) {
                    return;
                }
                // The "static" scene waits 20 seconds before applying the label; any other scene
                // waits 1 second.
                final int delaySeconds = "static".equals(updateScene) ? 20 : 1;
                ThreadPoolHolder.getInstance().executor.execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        try {
                            // The wait runs in 50 ms slices, so 20 seconds takes 400 slices; an
                            // interrupt throws InterruptedException into the catch, and the label
                            // is then never applied.
                            int remaining = delaySeconds * 1000;
                            while (remaining > 0) {
                                Thread.sleep(50L);
                                remaining -= 50;
                            }
                            double startTime = System.currentTimeMillis();
                            // Only a nonzero result from applyColorLabel is reported, with the
                            // cost in milliseconds and the code as error; a success sends nothing.
                            int result = ScpFramework.applyColorLabel(riskLabel, -1);
                            double endTime = System.currentTimeMillis();
                            if (result != 0) {
                                String cost = String.valueOf(endTime - startTime);
                                String error = String.valueOf(result);
                                HashMap hashMap = new HashMap();
                                hashMap.put("cost", cost);
                                hashMap.put("error", error);
                                MdapReporter.reportDeviceColor("color_label", "update", updateScene, hashMap);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public int initialize(Context context) {
        updateColorCode("pull");
        return 0;
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public int finitialize() {
        return 0;
    }

    /**
     * Synchronized, so only one native init runs at a time on this instance. It returns 1 when the
     * native event yields a non-empty salt and -1 otherwise, including when it throws; each call
     * reports the cost, the EdgeException code (0 when none) and the salt.
     */
    @Override // com.alipay.blueshield.IDeviceColorModule
    public synchronized int initColorInfo(int colorType) {
        String salt = null;
        int errorCode = 0;
        double currentTimeMillis = System.currentTimeMillis();
        try {
            salt = (String) EdgeNativeImplBridge.scpInvokeEvent(402313584, colorType);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
        }
        int result = (salt == null || salt.length() <= 0) ? -1 : 1;
        double endTime = System.currentTimeMillis();
        HashMap hashMap = new HashMap();
        hashMap.put("cost", String.valueOf(endTime - currentTimeMillis));
        hashMap.put("error", String.valueOf(errorCode));
        hashMap.put("salt", SdkUtil.toSafeString(salt));
        MdapReporter.reportDeviceColor("color_info", "init", "", hashMap);
        return result;
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public String getColorInfo(int colorType, String bizType, String bizData, Map<String, String> map) {
        // Delegates with an empty tag.
        return getColorInfo("", colorType, bizType, bizData, map);
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public String getColorLabel(int colorType) {
        // Delegates with an empty tag and no bizType or map.
        return getColorLabel(colorType, "", null, null);
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public String getColorLabel(int colorType, String tag) {
        return getColorLabel(colorType, tag, null, null);
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public void updateColorCode(String updateScene) {
        updateColorCode(updateScene, null);
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public void updateColorCode(final String updateScene, final String colorConfig) {
        if (isSwitchClose(2)) {
            return;
        }
        // Here the "pull" scene gets the 20 second wait and any other scene 1 second, the reverse
        // of the label rule keyed on "static".
        final int delaySeconds = "pull".equals(updateScene) ? 20 : 1;
        ThreadPoolHolder.getInstance().executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    int remaining = delaySeconds * 1000;
                    while (remaining > 0) {
                        Thread.sleep(50L);
                        remaining -= 50;
                    }
                    // A config passed in wins; a null or empty one falls back to the
                    // "edge_device_color_code" global switch, and if that is empty too nothing is
                    // applied.
                    String config = colorConfig;
                    if (config == null || config.length() <= 0) {
                        config = GlobalConfig.getGlobalSwitch("edge_device_color_code");
                    }
                    if (SdkUtil.isEmpty(config)) {
                        return;
                    }
                    double currentTimeMillis = System.currentTimeMillis();
                    // As with labels, only a nonzero result is reported, here as a "color_info"
                    // update under the given scene.
                    int result = ScpFramework.applyColorCode(config, -1);
                    double endTime = System.currentTimeMillis();
                    if (result != 0) {
                        String cost = String.valueOf(endTime - currentTimeMillis);
                        String error = String.valueOf(result);
                        HashMap hashMap = new HashMap();
                        hashMap.put("cost", cost);
                        hashMap.put("error", error);
                        MdapReporter.reportDeviceColor("color_info", "update", updateScene, hashMap);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The map argument is not used. On EdgeException the error code is reported under the bizType
     * scene and "" is returned, while a successful call reports nothing.
     */
    @Override // com.alipay.blueshield.IDeviceColorModule
    public String getColorLabel(int colorType, String tag, String bizType, Map<String, String> map) {
        try {
            return (String) EdgeNativeImplBridge.scpInvokeEvent(-1265978226, colorType, tag, bizType);
        } catch (EdgeException e) {
            String error = String.valueOf(e.getErrorCode());
            HashMap hashMap = new HashMap();
            hashMap.put("error", error);
            MdapReporter.reportDeviceColor("color_label", "interface", SdkUtil.toSafeString(bizType), hashMap);
            return "";
        }
    }

    @Override // com.alipay.blueshield.IDeviceColorModule
    public String getColorInfo(String tag, int colorType, String bizType, String bizData, Map<String, String> map) {
        String traceId;
        String appId;
        String mode = null;
        // The entries "edge-traceID", "appid" and "mode" are removed from the caller's map, which
        // is changed in place; they go into the report as trace, appid and mode, and any entries
        // left over are merged into the report as they are.
        if (map != null && !map.isEmpty()) {
            traceId = map.get("edge-traceID");
            appId = map.get("appid");
            mode = map.get("mode");
            map.remove("edge-traceID");
            map.remove("appid");
            map.remove("mode");
        } else {
            traceId = null;
            appId = null;
        }
        double currentTimeMillis = System.currentTimeMillis();
        // Only a mode of exactly "1" sets the flag to 1; an absent or any other mode gives 0.
        int modeFlag = "1".equals(mode) ? 1 : 0;
        String result;
        try {
            // A null bizData is passed as an empty byte array.
            result = (String) EdgeNativeImplBridge.scpInvokeEvent(-385037678, colorType, tag, bizType, bizData != null ? bizData.getBytes() : new byte[0], modeFlag);
        } catch (EdgeException e) {
            String error = String.valueOf(e.getErrorCode());
            double failTime = System.currentTimeMillis();
            // bizlen counts chars, not the bytes sent: "é" counts as 1 here but is 2 bytes in
            // UTF-8.
            int bizLength = bizData != null ? bizData.length() : 0;
            HashMap hashMap = new HashMap();
            hashMap.put("cost", String.valueOf(failTime - currentTimeMillis));
            hashMap.put("error", error);
            hashMap.put("bizlen", String.valueOf(bizLength));
            hashMap.put("retlen", String.valueOf(0));
            hashMap.put("trace", SdkUtil.toSafeString(traceId));
            hashMap.put("appid", SdkUtil.toSafeString(appId));
            hashMap.put("mode", String.valueOf(modeFlag));
            if (map != null && !map.isEmpty()) {
                hashMap.putAll(map);
            }
            MdapReporter.reportDeviceColor("color_info", "invoke", SdkUtil.toSafeString(bizType), hashMap);
            // After a failure, "" is returned right away, so a failed call sends only the event
            // with the error code.
            return "";
        }
        double endTime = System.currentTimeMillis();
        // A success is reported with error 0 and retlen set to the returned string's length, or 0
        // when the native side returned null.
        int bizLength = bizData != null ? bizData.length() : 0;
        int resultLength = result != null ? result.length() : 0;
        HashMap reportMap = new HashMap();
        reportMap.put("cost", String.valueOf(endTime - currentTimeMillis));
        reportMap.put("error", String.valueOf(0));
        reportMap.put("bizlen", String.valueOf(bizLength));
        reportMap.put("retlen", String.valueOf(resultLength));
        reportMap.put("trace", SdkUtil.toSafeString(traceId));
        reportMap.put("appid", SdkUtil.toSafeString(appId));
        reportMap.put("mode", String.valueOf(modeFlag));
        if (map != null && !map.isEmpty()) {
            reportMap.putAll(map);
        }
        MdapReporter.reportDeviceColor("color_info", "invoke", SdkUtil.toSafeString(bizType), reportMap);
        // A null from the native side is passed through to the caller as null.
        return result;
    }
}
