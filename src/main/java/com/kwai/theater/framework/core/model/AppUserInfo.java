/*
 * Carries the user's recommendation setting for JSON. obtain builds a new instance on each call
 * and maps AppEnv.getUserRecoBit() true to 1 and false to 2. An instance made with the plain
 * constructor keeps 0.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.logging.AppEnv;

@KsJson
public class AppUserInfo extends BaseJsonParse {
    public int userRecoBit; //1 - 开启  2 - 关闭

    public static AppUserInfo obtain() {
        Object result = PatchProxy.apply(null, AppUserInfo.class, "1");
        if (result != PatchProxyResult.class) {
            return (AppUserInfo) result;
        }
        AppUserInfo model = new AppUserInfo();
        model.userRecoBit = AppEnv.getUserRecoBit() ? 1 : 2;
        return model;
    }
}
