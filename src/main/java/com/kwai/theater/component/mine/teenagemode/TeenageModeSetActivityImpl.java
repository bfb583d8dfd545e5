package com.kwai.theater.component.mine.teenagemode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.utils.KvUtils;

/**
 * The teenage-mode password page, behind the FragmentActivity8 shell: it sets the four-digit
 * password that turns teenage mode on, or checks it to turn teenage mode off
 * (TeenagePwdSetPresenter, which restarts HomeActivity either way).
 */
public class TeenageModeSetActivityImpl extends BaseKSFragmentActivity {
    private static final String KEY_CHECK_PWD = "key_check_pwd";

    private Presenter mPresenter;

    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity8.class, TeenageModeSetActivityImpl.class);
    }

    /** The settings row: checks the password while teenage mode is on, else sets one. */
    public static void launch(Context context) {
        launchPwdSet(context, KvUtils.isOpenTeenageMode());
    }

    public static void launchPwdSet(Context context, boolean isCheckPwd) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity8.class);
        intent.putExtra(KEY_CHECK_PWD, isCheckPwd);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teenage_mode_pwd_set_layout);
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
        TeenagePwdSetCallerContext callerContext = new TeenagePwdSetCallerContext();
        callerContext.isCheckPwd = getIntent().getBooleanExtra(KEY_CHECK_PWD, false);
        mPresenter = new Presenter();
        mPresenter.addPresenter(new TeenagePwdSetPresenter());
        mPresenter.create(findViewById(R.id.teenage_mode_pwd_set_root));
        mPresenter.bind(callerContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public String getPageName() {
        return "TeenageModeSetActivityImpl";
    }
}
