/*
 * Reads developer switches by key from the registered DevelopMangerComponents. It returns a
 * fallback (false, the caller's default or an empty string) when no value is stored or the no-op
 * default component answers.
 */
package com.kwai.theater.framework.core.components;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class DevelopHelper {

    /**
     * 获取开关
     */
    public static boolean getDevelopConfig(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, null, DevelopHelper.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }
        // A missing key reads as false.
        return getDevelopConfig(key, false);
    }

    /**
     * 获取开关
     */
    public static boolean getDevelopConfig(String key, boolean defaultVal) {
        Object proxyResult = PatchProxy.applyObjectBoolean(DevelopHelper.class, "2", null, key, defaultVal);
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean) proxyResult;
        }

        // get returns null for this interface only if creating the default throws, which this null
        // check covers.
        DevelopMangerComponents mDMcomponent = ComponentsManager.get(DevelopMangerComponents.class);
        if (mDMcomponent != null) {
            DevelopMangerComponents.DevelopValue value = mDMcomponent.getValue(key);
            if (value != null) {
                // The stored Serializable must be a Boolean for this inferred cast. A stored null
                // fails when unboxed to the primitive return.
                Boolean isOpen = value.getValue();
                return isOpen;
            }
        }
        return defaultVal;
    }

    public static String getDevelopConfigStr(String key) {
        Object proxyResult = PatchProxy.applyOneRefs(key, null, DevelopHelper.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }
        DevelopMangerComponents mDMcomponent = ComponentsManager.get(DevelopMangerComponents.class);
        if (mDMcomponent != null) {
            DevelopMangerComponents.DevelopValue value = mDMcomponent.getValue(key);
            if (value != null) {
                String developValue = value.getValue();
                return developValue;
            }
        }
        // A missing key or absent component yields an empty string, while a stored null value is
        // returned above as null.
        return "";
    }
}
