/*
 * Holds one bundle's pre-connect URL list together with the optional min and max app versions that
 * gate it. Instances come only from buildPreConnectConfig, which reads them from a parsed map.
 * KdsPreConnectModule passes the versions to isUnderAppVersionControl before using the list.
 */
package com.kwai.kds.networkoptimize.preConnect;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Map;

public class PreConnectConfig {

    private static final String PRE_CONNECT_MAX = "pre_connect_max";
    private static final String PRE_CONNECT_MIN = "pre_connect_min";
    private ArrayList<String> mPreConnectConfigArray;
    private String mMaxVersion;
    private String mMinVersion;

    private PreConnectConfig(ArrayList<String> preConnectConfigArray, String maxVersion,
            String minVersion) {
        if (PatchProxy.applyVoidThreeRefs(preConnectConfigArray, maxVersion, minVersion, this,
                PreConnectConfig.class, "2")) {
            return;
        }
        mPreConnectConfigArray = preConnectConfigArray;
        mMaxVersion = maxVersion;
        mMinVersion = minVersion;
    }

    public static PreConnectConfig buildPreConnectConfig(Map<String, Object> map) {
        Object result = PatchProxy.applyOneRefs(map, null, PreConnectConfig.class, "1");
        if (result != PatchProxyResult.class) {
            return (PreConnectConfig) result;
        }
        // Keys are "preConnect", "pre_connect_max" and "pre_connect_min". A value of the wrong
        // type throws ClassCastException to the caller, and a null map throws
        // NullPointerException.
        ArrayList<String> preConnectConfigArray = (ArrayList<String>) map.get(KdsPreConnectModule.PRE_CONNECT);
        // Without a URL list, no config is built and null is returned, which
        // updatePreConnectConfigMapByBundle treats as removing the bundle's entry. Either version
        // may be null when its key is absent.
        if (preConnectConfigArray != null) {
            String maxVersion = (String) map.get(PRE_CONNECT_MAX);
            String minVersion = (String) map.get(PRE_CONNECT_MIN);
            return new PreConnectConfig(preConnectConfigArray, maxVersion, minVersion);
        } else {
            return null;
        }
    }

    public String getMaxVersion() {
        return mMaxVersion;
    }

    public String getMinVersion() {
        return mMinVersion;
    }

    public ArrayList<String> getPreConnectConfigArray() {
        return mPreConnectConfigArray;
    }
}
