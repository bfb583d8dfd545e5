/*
 * Implements StateHelperApi with no behaviour: getColorLabel always returns an empty string and
 * updateColorLabel ignores its arguments.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import java.util.Map;

public class DeviceInfo2 implements StateHelperApi {
    @Override
    public String getColorLabel(int clientId, String session, Map<String, String> params) throws APSecException {
        return "";
    }

    @Override
    public void updateColorLabel(String colorLabel, String clientId) {

    }
}
