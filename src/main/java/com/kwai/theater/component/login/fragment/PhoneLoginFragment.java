/*
 * Hosts the phone-verification login page, optionally carrying a ThirdLoginModel handed in by the
 * caller. When the view is created, it pads for the status bar in immersive mode. It then places
 * the model and this fragment on a LoginCallerContext and builds a composite Presenter with the
 * phone login and page-show children. The presenter is created on the container view, bound to
 * that context, and destroyed with the view.
 */
package com.kwai.theater.component.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.mvp.LoginCallerContext;
import com.kwai.theater.component.login.presenter.PhoneLoginPresenter;
import com.kwai.theater.component.login.presenter.PhonePageShowPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.event.ThirdLoginModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class PhoneLoginFragment extends BaseKSFragment {

    /**
     * Null when the fragment is built through the no-argument constructor; the value is passed on
     * to the presenters unchanged through the caller context.
     */
    private ThirdLoginModel mParam;
    private LoginCallerContext mCallerContext;
    private Presenter mPresenter;

    /**
     * The no-argument constructor lets the system re-create the fragment; mParam is not restored
     * in that case.
     */
    public PhoneLoginFragment() {
    }

    /**
     * Stores the model only in a field, not in fragment arguments, so it does not survive the
     * system re-creating the fragment.
     */
    public PhoneLoginFragment(ThirdLoginModel param) {
        mParam = param;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_login_with_verify_phone_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the presenter created in onViewCreated; this relies on onViewCreated having
        // assigned mPresenter for this view.
        mPresenter.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The placeholder view takes the screen width and the status bar height, so the layout
        // starts below the status bar in immersive mode.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            final View statusView = findViewById(R.id.compat_status_bar_view);
            statusView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewUtils.getScreenWidth(getContext()),
                    ViewUtils.getStatusBarHeight(getContext())));
        }
        mCallerContext = createCallerContext();
        mPresenter = createPresenter();
        // create on the container view comes before bind, so the presenters' views are in place
        // before they read mParam and mFragment from the context.
        mPresenter.create(mContainerView);
        mPresenter.bind(mCallerContext);

    }

    private LoginCallerContext createCallerContext() {
        LoginCallerContext callerContext = new LoginCallerContext();
        // Passes the model on as given, which may be null, so the presenters must handle a missing
        // model.
        callerContext.mParam = mParam;
        callerContext.mFragment = this;
        return callerContext;
    }

    private Presenter createPresenter() {
        Presenter presenter = new Presenter();
        // The phone login presenter is added before the page-show presenter, and both share the
        // one caller context.
        presenter.addPresenter(new PhoneLoginPresenter());
        presenter.addPresenter(new PhonePageShowPresenter());
        return presenter;
    }

    @Override
    public String getPage2() {
        // Identifies this screen as the phone verify page, distinct from the Kwai account login
        // page in KwaiLoginFragment.
        return "TUBE_PHONE_VERIFY_PAGE";
    }

    @Override
    public void onMainStart() {

    }
}
