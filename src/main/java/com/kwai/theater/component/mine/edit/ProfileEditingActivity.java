/*
 * Hosts the profile editing screen. launch serialises the user info to JSON and starts the screen
 * through a proxy activity. onCreate validates that extra, inflates a single-fragment layout and
 * hands the same string to the editing fragment. The fragment is kept so that back presses can
 * reach it first.
 */
package com.kwai.theater.component.mine.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.service.SDKProxy;

public class ProfileEditingActivity extends BaseKSFragmentActivity {

    public static final String KEY_TUBE_USER_INFO = "tube_user_info";

    private BaseKSFragment mFragment;
    private String mTubeUserInfoStr;

    /**
     * Returns false when the extra is missing or empty, which makes onCreate finish before any
     * layout is set.
     */
    private boolean handleIntent() {
        mTubeUserInfoStr = getIntent().getStringExtra(KEY_TUBE_USER_INFO);
        return !TextUtils.isEmpty(mTubeUserInfoStr);
    }

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        // Maps the proxy activity class to this class. launch calls this first so the mapping
        // exists before the proxy is started.
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity2.class, ProfileEditingActivity.class);
    }

    public static void launch(Context context, TubeUserInfo tubeUserInfo) {
        init();

        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity2.class);
        intent.putExtra(KEY_TUBE_USER_INFO, tubeUserInfo.toJson().toString());
        // Lets the start succeed from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void replaceFragment(){
        mFragment = new ProfileEditingFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TUBE_USER_INFO, mTubeUserInfoStr);
        mFragment.setArguments(bundle);

        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // replacement can be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksad_fragment_container, mFragment)
                .commitAllowingStateLoss();
    }

    private void updateTheme(){
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle the press, and a true result consumes it.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!handleIntent()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_single_fragment);
        replaceFragment();
        updateTheme();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ProfileEditingActivity";
    }

}
