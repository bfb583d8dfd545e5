/*
 * Launches the main login screen through KwaiLoginActivityProxy and picks one of three login
 * fragments from two intent flags and the stored login state. launch writes forbidSecondLogin and
 * forceOneKeyLogin into the intent, handleIntent copies them into fields during onCreate, and
 * replaceFragment then chooses SecondLoginFragment, OneKeyLoginFragment or KwaiLoginFragment. init
 * maps the proxy to this class, and launch calls it before sending the intent. Each method defers
 * to PatchProxy first and runs its body only when PatchProxy does not take the call.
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
import com.kwai.theater.component.login.LoginUtil;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.component.login.fragment.KwaiLoginFragment;
import com.kwai.theater.component.login.onKey.OneKeyLoginFragment;
import com.kwai.theater.component.login.secondLogin.SecondLoginFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.service.SDKProxy;

public class ThirdLoginActivityImpl extends BaseKSFragmentActivity {
	private static final String TAG = "ThirdLoginActivityImpl";
	/**
	 * When true, a stored last login no longer leads to SecondLoginFragment.
	 */
	private boolean forbidSecondLogin;
	/**
	 * Takes effect only when LoginUtil.enableOneKeyFirstLogin() is also true and the second-login
	 * branch was not taken.
	 */
	private boolean forceOneKeyLogin;


	private boolean handleIntent() {
		Object result = PatchProxy.apply(this, ThirdLoginActivityImpl.class, "7");
		if (result != PatchProxyResult.class) {
			return (Boolean) result;
		}
		// Both extras default to false, so an intent without them behaves like launch(context,
		// false, false).
		this.forbidSecondLogin = this.getIntent().getBooleanExtra("forbidSecondLogin", false);
		this.forceOneKeyLogin = this.getIntent().getBooleanExtra("forceOneKeyLogin", false);
		return true;
	}

	@InvokeBy(
			invokerClass = SDKProxy.class,
			methodId = "initComponentProxyForInvoker"
	)
	public static void init() {
		if (!PatchProxy.applyVoid(null, ThirdLoginActivityImpl.class, "1")) {
			SDKProxy.putComponentProxy(ProxyFragmentActivity.KwaiLoginActivityProxy.class, ThirdLoginActivityImpl.class);
		}
	}

	public static void launch(Context context, boolean forbidSecondLogin, boolean forceOneKeyLogin) {
		if (!PatchProxy.applyVoidObjectBooleanBoolean(ThirdLoginActivityImpl.class, "2", null, context, forbidSecondLogin, forceOneKeyLogin)) {
			init();
			Intent intent = new Intent(context, ProxyFragmentActivity.KwaiLoginActivityProxy.class);
			// FLAG_ACTIVITY_NEW_TASK
			intent.addFlags(268435456);
			intent.putExtra("forbidSecondLogin", forbidSecondLogin);
			intent.putExtra("forceOneKeyLogin", forceOneKeyLogin);
			context.startActivity(intent);
		}
	}

	private void replaceFragment() {
		if (!PatchProxy.applyVoid(this, ThirdLoginActivityImpl.class, "6")) {
			// Branch order matters: a last login wins over one-key login. Example: hasLastLogin
			// true, forbidSecondLogin false, forceOneKeyLogin true gives SecondLoginFragment; with
			// forbidSecondLogin true instead, control falls through to the one-key check.
			if (LoginManager.getInstance().hasLastLogin() && !this.forbidSecondLogin) {
				SecondLoginFragment fragment = new SecondLoginFragment();
				getSupportFragmentManager().beginTransaction().replace(LoginViewIds.ksad_fragment_container, fragment).commitAllowingStateLoss();
			} else if (LoginUtil.enableOneKeyFirstLogin() && this.forceOneKeyLogin) {
				OneKeyLoginFragment fragment = new OneKeyLoginFragment();
				getSupportFragmentManager().beginTransaction().replace(LoginViewIds.ksad_fragment_container, fragment).commitAllowingStateLoss();
			} else {
				KwaiLoginFragment fragment = new KwaiLoginFragment();
				getSupportFragmentManager().beginTransaction().replace(LoginViewIds.ksad_fragment_container, fragment).commitAllowingStateLoss();
			}

		}
	}

	private void updateTheme() {
		if (!PatchProxy.applyVoid(this, ThirdLoginActivityImpl.class, "4")) {
			// Passes false as the last argument, unlike BindPhoneActivityImpl and
			// PhoneLoginActivityImpl, which pass true.
			AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, false);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (!PatchProxy.applyVoidOneRefs(savedInstanceState, this, ThirdLoginActivityImpl.class, "3")) {
			super.onCreate(savedInstanceState);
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
		if (!PatchProxy.applyVoid(this, ThirdLoginActivityImpl.class, "5")) {
			super.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		if (!PatchProxy.applyVoid(this, ThirdLoginActivityImpl.class, "8")) {
			super.onBackPressed();
		}
	}

	@Override
	public String getPageName() {
		// Returns a name other than this class's own name.
		return "KwaiLoginActivityImpl";
	}
}
