/*
 * Describes client feature switches for JSON. create returns a new instance on each call with
 * enableUserFission hardwired to true, while an instance made with the plain constructor starts
 * with false.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class ClientFunction extends BaseJsonParse {

    public boolean enableUserFission;

    public static ClientFunction create() {
        Object result = PatchProxy.apply(null, ClientFunction.class, "1");
        if (result != PatchProxyResult.class) {
            return (ClientFunction) result;
        }
        // 获取功能参数
        ClientFunction clientFunction = new ClientFunction();
        // 拉新  true开启 false关闭
        clientFunction.enableUserFission = true;
        return clientFunction;
    }
}
