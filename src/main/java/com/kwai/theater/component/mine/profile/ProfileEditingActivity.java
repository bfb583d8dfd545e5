/*
 * Screen for editing the user's profile, which hosts a ProfileEditingFragment. It is reached
 * through the proxy class ProxyFragmentActivity.FragmentActivity2, which init registers with
 * SDKProxy. Both launch overloads call init before starting that proxy. They pass the user info as
 * a JSON string under "tube_user_info". onCreate closes the screen when that string is missing or
 * empty. Otherwise it forwards the string to the fragment in its arguments.
 */
package com.kwai.theater.component.mine.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.edit.ProfileEditingFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.service.SDKProxy;

public class ProfileEditingActivity extends BaseKSFragmentActivity {
    /**
     * This key matches the literal "tube_user_info" used for the intent extra and the fragment
     * argument below.
     */
    public static final String KEY_TUBE_USER_INFO = "tube_user_info";
    private static String sTubeUserInfoStr = null;
    private BaseKSFragment mFragment;
    private String mTubeUserInfoStr;

    /**
     * Stores the extra, even when it is null, and reports whether it is non-empty.
     */
    private boolean handleIntent() {
        String stringExtra = getIntent().getStringExtra("tube_user_info");
        this.mTubeUserInfoStr = stringExtra;
        return !TextUtils.isEmpty(stringExtra);
    }

    /**
     * Maps the proxy activity class to this class in SDKProxy, so starting FragmentActivity2 runs
     * this activity's code.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity2.class, ProfileEditingActivity.class);
    }

    public static void launch(Context context, TubeUserInfo tubeUserInfo) {
        init();
        Intent intent = new Intent(context, (Class<?>) ProxyFragmentActivity.FragmentActivity2.class);
        // The user info is serialised with toJson() to cross the intent as a string.
        intent.putExtra("tube_user_info", tubeUserInfo.toJson().toString());
        sTubeUserInfoStr = tubeUserInfo.toJson().toString();
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    private void replaceFragment() {
        this.mFragment = new ProfileEditingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tube_user_info", this.mTubeUserInfoStr);
        this.mFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, this.mFragment).commitAllowingStateLoss();
    }

    private void updateTheme() {
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public String getPageName() {
        return "ProfileEditingActivity";
    }

    @Override
    public void onBackPressed() {
        BaseKSFragment baseKSFragment = this.mFragment;
        // The fragment is asked first; if it reports the back press as handled, the activity does
        // not close.
        if (baseKSFragment != null && baseKSFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without user info there is nothing to edit, so the activity finishes before any layout
        // is set.
        if (!handleIntent()) {
            finish();
            return;
        }
        // The layout must be set before replaceFragment, because the transaction targets
        // ksad_fragment_container inside it.
        setContentView(R.layout.activity_single_fragment);
        replaceFragment();
        updateTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This overload takes the current user's info string from LoginManager instead of a
     * TubeUserInfo.
     */
    public static void launch(@NonNull Context context) {
        init();
        Intent intent = new Intent(context, (Class<?>) ProxyFragmentActivity.FragmentActivity2.class);
        intent.putExtra("tube_user_info", LoginManager.getInstance().getUserInfoStr());
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
