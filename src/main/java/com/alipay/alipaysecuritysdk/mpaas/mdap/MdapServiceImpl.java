/*
 * Accepts monitoring uploads and events, does nothing with their arguments, and always reports
 * success by returning true.
 */
package com.alipay.alipaysecuritysdk.mpaas.mdap;

import com.alipay.alipaysecuritysdk.api.service.MdapService;

import java.util.Map;

public class MdapServiceImpl implements MdapService {

    public MdapServiceImpl() {
    }

    @Override
    public boolean uploadMdap(String logType, String url, String errCode, String errException, Map<String, String> tags, String... extData) {
        return true;
    }

    @Override
    public boolean uploadEvent(String appID, String eventId, int realEvent, Map<String, String> tags) {
        return true;
    }
}
