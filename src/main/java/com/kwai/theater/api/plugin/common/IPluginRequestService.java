/*
 * Request encryption and signing hooks: they encrypt a message, turn a response body string into
 * data, add encryption headers into a caller's header map, report whether encryption is off, and
 * sign a path with parameters.
 */
package com.kwai.theater.api.plugin.common;

import androidx.annotation.Keep;

import com.kwai.theater.api.plugin.IPluginService;

import java.util.HashMap;
import java.util.Map;

@Keep
public interface IPluginRequestService extends IPluginService {

    String getEncryptMsg(String s) ;

    String getResponseData(String responseBodyStr);

    /**
     * Returns nothing, so its effect is writing into the map passed in.
     */
    void addEncryptHeader(Map<String, String> header);

    boolean disableEncrypt();

    String getAppId();

    HashMap<String, Object> getRequestBody();
    void sigRequest(String path, Map<String, String> params, String paths);

}
