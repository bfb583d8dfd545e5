/*
 * Hosts the phone-binding screen. Once the view is created, it sizes the status-bar placeholder in
 * immersive mode, then creates a single BindPhonePresenter over the container view and binds it to
 * a fresh LoginCallerContext. Unlike the other login fragments, it sets no fields on the caller
 * context.
 */
package com.kwai.theater.component.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.mvp.LoginCallerContext;
import com.kwai.theater.component.login.presenter.BindPhonePresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.utility.ViewUtils;

public class BindPhoneFragment extends BaseKSFragment {
    
    private BindPhonePresenter mPresenter;
    private LoginCallerContext mCallerContext;

    @Override
    public int getLayoutResId() {
        return R.layout.bind_login_phone_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In immersive mode the content draws under the status bar. A placeholder view is
        // therefore given the screen width and the status bar height to push the content down.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            View statusView = findViewById(R.id.compat_status_bar_view);
            statusView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(getContext()), ViewUtils.getStatusBarHeight(getContext())));
        }
        mCallerContext = createCallerContext();
        mPresenter = createPresenter();
        // create must come before bind, so that the presenter's views exist before it receives the
        // caller context.
        mPresenter.create(mContainerView);
        mPresenter.bind(mCallerContext);
    }

    private BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    private LoginCallerContext createCallerContext() {
        return new LoginCallerContext();
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public boolean enableLazy() {
        return false;
    }
}
