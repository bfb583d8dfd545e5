/*
 * Result of the login info request, made of flags that switch login options.
 */
package com.kwai.theater.component.login.model;

import com.kwai.robust.PatchProxy;

public class LoginInfoResult  {
    public boolean enableOnlyPhoneLogin;
    public boolean enableQQLogin;
    public LoginInfoResult() {
        if (PatchProxy.applyVoid(this, LoginInfoResult.class, "1")) {
            return;
        }
        // Both flags start false. enableQQLogin gets that value from the Java default.
        this.enableOnlyPhoneLogin = false;
    }
}
