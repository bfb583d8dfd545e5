/*
 * Launches the phone login screen through PhoneLoginActivityProxy, carrying an optional
 * ThirdLoginModel in the intent, and hands that model to a PhoneLoginFragment placed in the login
 * layout. In onCreate the order is fixed: read the intent into mParam, set the layout, add the
 * fragment, then apply immersive mode. launch calls init first so the proxy maps to this class.
 * Every method defers to PatchProxy first and runs its body only when PatchProxy does not take the
 * call.
 */
package com.kwai.theater.component.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.component.login.fragment.PhoneLoginFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;

public class PhoneLoginActivityImpl extends BaseKSFragmentActivity {
    /**
     * Holds the same text as the literal key used by launch and handleIntent; all three must stay
     * equal or the model is silently lost on the way.
     */
    public static final String KEY_PHONE_LOGIN_THIRD_PARAM = "KEY_PhoneLogin_PARAM";
    private static final String TAG = "LoginActivityImpl";
    /**
     * Set only by handleIntent and may stay null when no model, or a value of another type, was
     * passed; replaceFragment passes it on unchecked.
     */
    private ThirdLoginModel mParam;

    /**
     * Returns true on every path except a PatchProxy result, so the finish branch in onCreate can
     * only be reached through that result.
     */
    private boolean handleIntent() {
        Object result = PatchProxy.apply(this, PhoneLoginActivityImpl.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        Serializable serializable = this.getIntent().getSerializableExtra("KEY_PhoneLogin_PARAM");
        // instanceof also rejects null, so a missing extra leaves mParam null on a fresh instance.
        if (serializable instanceof ThirdLoginModel) {
            this.mParam = (ThirdLoginModel) serializable;
        }

        return true;
    }

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        if (!PatchProxy.applyVoid(null, PhoneLoginActivityImpl.class, "1")) {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.PhoneLoginActivityProxy.class, PhoneLoginActivityImpl.class);
        }
    }

    public static void launch(Context context, ThirdLoginModel model) {
        if (!PatchProxy.applyVoidTwoRefs(context, model, null, PhoneLoginActivityImpl.class, "2")) {
            init();
            Intent intent = new Intent(context, ProxyFragmentActivity.PhoneLoginActivityProxy.class);
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
            // model may be null; it is read back with getSerializableExtra in handleIntent.
            intent.putExtra("KEY_PhoneLogin_PARAM", model);
            context.startActivity(intent);
        }
    }

    private void replaceFragment() {
        if (!PatchProxy.applyVoid(this, PhoneLoginActivityImpl.class, "6")) {
            // mParam has to be filled before this runs, which is why onCreate calls handleIntent
            // first.
            PhoneLoginFragment fragment = new PhoneLoginFragment(mParam);
            getSupportFragmentManager().beginTransaction().replace(LoginViewIds.ksad_fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    private void updateTheme() {
        if (!PatchProxy.applyVoid(this, PhoneLoginActivityImpl.class, "4")) {
            AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.applyVoidOneRefs(savedInstanceState, this, PhoneLoginActivityImpl.class, "3")) {
            super.onCreate(savedInstanceState);
            // On a false result the activity closes without setting a layout or adding a fragment.
            if (!this.handleIntent()) {
                this.finish();
            } else {
                this.setContentView(R.layout.ksad_activity_login);
                this.replaceFragment();
                this.updateTheme();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.applyVoid(this, PhoneLoginActivityImpl.class, "5")) {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.applyVoid(this, PhoneLoginActivityImpl.class, "8")) {
            super.onBackPressed();
        }
    }


    @Override
    public String getPageName() {
        return "LoginActivityImpl";
    }

}
