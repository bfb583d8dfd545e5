/*
 * Holds one process-wide device configuration parsed from a JSON string. parse fills the version,
 * the two timestamps and a list of SplEntry records, which the getters then return. The single
 * instance is created lazily with double-checked locking on a volatile field, and the Context
 * passed in is not used. On a JSON error, parse stores the exception text in target and returns 1.
 */
package cn.telvotec.mobile.opensdk.config2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.telvotec.mobile.opensdk.core.common.Logger2;

public class DeviceConfig {
    /**
     * volatile, so a thread that sees a non-null instance also sees it fully built, which the
     * unlocked first check in getInstance depends on.
     */
    private static volatile DeviceConfig instance;
    private String updatedTime;
    private String expiredTime;
    private String version;
    private String target;
    private ArrayList<SplEntry> devices = new ArrayList<>();

    private DeviceConfig(Context ctx) {

    }

    private DeviceConfig() {

    }

    public static DeviceConfig getInstance(Context ctx) {
        if (instance == null) {
            synchronized (DeviceConfig.class) {
                if (instance == null)
                    instance = new DeviceConfig(ctx);
            }
        }
        return instance;
    }

    /**
     * Each call clears devices first, so its results replace earlier ones. version, updated_time
     * and expired_time are required; a missing key throws JSONException and returns 1, and any
     * entries added before the failure stay in the list. Returns 2 when no entry matched and 0
     * otherwise.
     */
    public long parse(String manufacturer, String caDeviceConfig, String channelTarget, boolean ignoreNonDevice) {
        Logger2.log("parse - manufacturer = " + manufacturer);
        Logger2.log("parse - channelTarget = " + channelTarget);
        Logger2.log("parse - ignoreNonDevice = " + ignoreNonDevice);
        devices.clear();
        try {
            JSONObject splObject = new JSONObject(caDeviceConfig);
            version = splObject.getString("version");
            updatedTime = splObject.getString("updated_time");
            expiredTime = splObject.getString("expired_time");
            JSONObject deviceBy = splObject.optJSONObject("device_by");
            if (deviceBy != null) {
                // The device_by section is skipped entirely when channelTarget is "solsalia".
                // Otherwise the pkg_list object is looked up by manufacturer, and its single entry
                // takes the section-wide priority.
                if (!channelTarget.equals("solsalia")) {
                    String isOpenBiometricStr = deviceBy.getString("priority");
                    JSONObject pkgListObject = deviceBy.getJSONObject("pkg_list");
                    JSONObject pkgObject = pkgListObject.optJSONObject(manufacturer);
                    if (pkgObject != null) {
                        String pkgName = pkgObject.getString("pkg_name");
                        devices.add(new SplEntry(manufacturer, pkgName, "", isOpenBiometricStr));
                    } else {
                        Logger2.log("parse - not found \"" + manufacturer + "\" in \"pkg_list\"");
                    }
                }
            }

            JSONObject nonDeviceBy = splObject.optJSONObject("non_device_by");
            if (!ignoreNonDevice && nonDeviceBy != null) {
                JSONArray nonDeviceArray = nonDeviceBy.getJSONArray("pkg_list");
                if (nonDeviceArray != null) {
                    for (int i = 0; i < nonDeviceArray.length(); ++i) {
                        String name = nonDeviceArray.getJSONObject(i).getString("name");
                        String channel = nonDeviceArray.getJSONObject(i).getString("channel");
                        // "all" accepts every array element; any other target keeps only the
                        // elements whose channel equals it exactly.
                        if (channelTarget.equals("all") || channelTarget.equals(channel)) {
                            String pkgName = nonDeviceArray.getJSONObject(i).getString("pkg_name");
                            String isOpenBiometric = nonDeviceArray.getJSONObject(i).getString("priority");
                            devices.add(new SplEntry(name, pkgName, channel, isOpenBiometric));
                        }
                    }
                }
            }

            if (devices.size() < 1) {
                return 2L;
            } else {
                return 0L;
            }
        } catch (JSONException e) {
            setTarget("" + e.toString());
            return 1L;
        }
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the live list, so callers see the clear done by the next parse, and changes made by
     * callers affect this object.
     */
    public ArrayList<SplEntry> getDevices() {
        return devices;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

}
