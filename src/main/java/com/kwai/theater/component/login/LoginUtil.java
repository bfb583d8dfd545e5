/*
 * Holds two process-wide login flags in static fields with plain getters and setters. It derives
 * login-option checks from these flags, LoginManager's operator type and the stored login type.
 * INSTANCE carries no state of its own; every check reads the statics, so a value set through
 * setUserBlackState or setShowQQLogin applies to all later calls.
 */
package com.kwai.theater.component.login;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.utils.KvUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class LoginUtil {
    @NotNull
    public static final LoginUtil INSTANCE = new LoginUtil();
    private static boolean isUserBlackState;
    private static boolean showQQLogin;

    private LoginUtil() {
    }

    @JvmStatic
    public static final boolean canOneKey() {
        Object result = PatchProxy.apply(null, LoginUtil.class, "2");
        // True for any operator type other than 0. enableOneKeyFirstLogin computes the same test
        // and differs only in its PatchProxy id.
        return result != PatchProxyResult.class ? (Boolean) result : LoginManager.getInstance().getOperatorType() != 0;
    }

    @JvmStatic
    public static final boolean disableShowQQLogin() {
        Object result = PatchProxy.apply(null, LoginUtil.class, "3");
        // True only when showQQLogin is off and the stored login type is not exactly "QQ", and a
        // null stored type counts as not QQ. Example: with showQQLogin false and a stored type of
        // "QQ", the result is false.
        return result != PatchProxyResult.class ? (Boolean) result : (showQQLogin || Intrinsics.areEqual("QQ", KvUtils.readLoginUserLoginType())) ? false : true;
    }

    @JvmStatic
    public static final boolean enableNewThirdLogin() {
        // Unlike the other checks, this never consults PatchProxy. The flag starts false, so
        // third-party login stays enabled until setUserBlackState(true) is called.
        return !isUserBlackState;
    }

    @JvmStatic
    public static final boolean enableOneKeyFirstLogin() {
        Object result = PatchProxy.apply(null, LoginUtil.class, "1");
        return result != PatchProxyResult.class ? (Boolean) result : LoginManager.getInstance().getOperatorType() != 0;
    }

    @JvmStatic
    public static void getShowQQLogin$annotations() {
    }

    @JvmStatic
    public static void isUserBlackState$annotations() {
    }

    public static final boolean getShowQQLogin() {
        return showQQLogin;
    }

    public static final boolean isUserBlackState() {
        return isUserBlackState;
    }

    public static final void setShowQQLogin(boolean showQQLogin) {
        LoginUtil.showQQLogin = showQQLogin;
    }

    public static final void setUserBlackState(boolean isUserBlackState) {
        LoginUtil.isUserBlackState = isUserBlackState;
    }
}
