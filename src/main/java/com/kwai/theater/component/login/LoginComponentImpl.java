/*
 * Implements LoginComponent by forwarding each call to a login helper. LoginAction opens the login
 * page or dialog, and KwaiAuthAction runs the Kwai login-and-authorization flows. LoginManager
 * handles init, login state, logout and unbinding, while LoginUtil and the SDK config answer the
 * feature checks. The class keeps no instance state; its only field is a log tag. Each method
 * first offers the call to PatchProxy and either returns early or returns the value PatchProxy
 * supplies.
 */
package com.kwai.theater.component.login;

import android.app.Activity;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.login.IUnbindKwaiListener;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthConfig;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.login.activity.BindPhoneActivityImpl;
import com.kwai.theater.component.login.auth.KwaiAuthAction;
import com.kwai.theater.component.login.auth.LoginAction;
import com.kwai.theater.component.login.guide.LoginTipsShowCountHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.DefaultComponents;

public class LoginComponentImpl extends DefaultComponents implements LoginComponent {
    private static final String TAG = "LoginComponentImpl";

    @Override
    public void bindLoginAndAuth(Activity activity, MerchantAuthStateCallBack merchantAuthStateCallBack) {
        if (PatchProxy.applyVoidTwoRefs(activity, merchantAuthStateCallBack, this, LoginComponentImpl.class, "8")) {
            return;
        }
        // This is the quiet variant: checkLogin and showAuthDialog are both false, and the
        // callback rides on a config from MerchantAuthConfig.obtain().
        KwaiAuthAction.doLoginAndAuth(activity, MerchantAuthConfig.obtain().setCallBack(merchantAuthStateCallBack).setCheckLogin(false).setShowAuthDialog(false));
    }

    @Override
    public void bindLoginAndAuthWithDialog(Activity activity, MerchantAuthStateCallBack merchantAuthStateCallBack, boolean isLandscape) {
        if (PatchProxy.applyVoidObjectObjectBoolean(LoginComponentImpl.class, "9", this, activity, merchantAuthStateCallBack, isLandscape)) {
            return;
        }
        // Unlike bindLoginAndAuth, this sets checkLogin and showAuthDialog to true and passes the
        // landscape flag through to the config.
        KwaiAuthAction.doLoginAndAuth(activity, MerchantAuthConfig.obtain().setCallBack(merchantAuthStateCallBack).setCheckLogin(true).setShowAuthDialog(true).setIsLandscape(isLandscape));
    }

    @Override
    public void clearLoginAuth(IUnbindKwaiListener iUnbindKwaiListener) {
        if (PatchProxy.applyVoidOneRefs(iUnbindKwaiListener, this, LoginComponentImpl.class, "11")) {
            return;
        }
        LoginManager.getInstance().doKwaiUnbind(iUnbindKwaiListener);
    }

    @Override
    public boolean enableNewThirdLogin() {
        Object result = PatchProxy.apply(this, LoginComponentImpl.class, "2");
        if (result != PatchProxyResult.class) {
            // The supplied value is unboxed, so it must be a non-null Boolean.
            return (Boolean) result;
        }
        return LoginUtil.enableNewThirdLogin();
    }

    @Override
    public boolean enableShowLoginGuideDialog() {
        Object result = PatchProxy.apply(this, LoginComponentImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True only for a user who is not logged in and whose daily show count is below the
        // configured maximum. Example: with a maximum of 3, counts 0 to 2 give true and 3 gives
        // false, and a logged-in user always gets false.
        return (LoginManager.getInstance().isLogin() || LoginTipsShowCountHelper.getDailyShowCount() >= SdkConfigManager.getIntConfig(ConfigList.CF_LOGIN_TIPS_SHOW_MAX_COUNT)) ? false : true;
    }

    @Override
    public Class<LoginComponent> getComponentsType() {
        return LoginComponent.class;
    }

    @Override
    public void goLoginDialog(Activity activity, boolean isLandscape) {
        if (PatchProxy.applyVoidObjectBoolean(LoginComponentImpl.class, "4", this, activity, isLandscape)) {
            return;
        }
        Logger.d("LoginComponentImpl", "goLoginDialog");
        // This matches the three-argument overload with showCloseButton fixed to true. The second
        // argument is false where goLoginPage passes true, and the last argument is false.
        LoginAction.doLoginAction(activity, false, isLandscape, true, false);
    }

    @Override
    public void goLoginPage(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginComponentImpl.class, "6")) {
            return;
        }
        Logger.d("LoginComponentImpl", "goLoginPage");
        // The page variant passes true as the second argument, fixes the landscape flag to false
        // and the third flag to true. It passes false as the last flag, where the two-argument
        // overload passes needResult.
        LoginAction.doLoginAction(activity, true, false, true, false);
    }

    @Override
    public void gotoBindPhone(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, LoginComponentImpl.class, "14")) {
            return;
        }
        BindPhoneActivityImpl.launch(context);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, this, LoginComponentImpl.class, "1")) {
            return;
        }
        // The context argument is not used; init only starts LoginManager's own initialization.
        LoginManager.getInstance().init();
    }

    @Override
    public void loginOut() {
        if (PatchProxy.applyVoid(this, LoginComponentImpl.class, "12")) {
            return;
        }
        LoginManager.getInstance().logout();
    }

    @Override
    public void showKwaiAuthDialog(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginComponentImpl.class, "13")) {
            return;
        }
        // No callback is attached here, unlike the bind methods, and the fixed false is passed
        // straight to showAuthGuide.
        KwaiAuthAction.showAuthGuide(activity, false);
    }

    @Override
    public void unbindLoginAndAuth() {
        if (PatchProxy.applyVoid(this, LoginComponentImpl.class, "10")) {
            return;
        }
        KwaiAuthAction.unbindLoginAndAuth();
    }

    @Override
    public void goLoginDialog(Activity activity, boolean isLandscape, boolean showCloseButton) {
        if (PatchProxy.applyVoidObjectBooleanBoolean(LoginComponentImpl.class, "5", this, activity, isLandscape, showCloseButton)) {
            return;
        }
        Logger.d("LoginComponentImpl", "goLoginDialog");
        LoginAction.doLoginAction(activity, false, isLandscape, showCloseButton, false);
    }

    @Override
    public void goLoginPage(Activity activity, boolean needResult) {
        if (PatchProxy.applyVoidObjectBoolean(LoginComponentImpl.class, "7", this, activity, needResult)) {
            return;
        }
        Logger.d("LoginComponentImpl", "goLoginPage");
        LoginAction.doLoginAction(activity, true, false, true, needResult);
    }
}
