/*
 * Registers holders for the login component's local tips count record and its login info response,
 * under two separate Class keys in the JsonUtils.getMap map.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.login.guide.LoginTipsLocalCountInfo;
import com.kwai.theater.component.login.request.LoginInfoResponse;

public class ComponentsLoginJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(LoginTipsLocalCountInfo.class, new LoginTipsLocalCountInfoHolder());
        JsonUtils.getMap().put(LoginInfoResponse.class, new LoginInfoResponseHolder());
    }
}
