/*
 * Carries two boolean login switches, filled when TubeLoginInfoResponse passes its decoded data
 * object to parseJson.
 */
package com.kwai.theater.component.login.request;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class LoginInfoResponse extends BaseJsonParse {
    public boolean enableQQLogin;
    public boolean enableOnlyPhoneLogin;

    public LoginInfoResponse() {
        if (PatchProxy.applyVoid(this, LoginInfoResponse.class, "1")) {
            return;
        }
        // Same as the field default; enableQQLogin is left at false implicitly.
        enableOnlyPhoneLogin = false;
    }
}
