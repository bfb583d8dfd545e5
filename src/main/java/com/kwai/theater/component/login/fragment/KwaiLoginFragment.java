/*
 * Hosts the Kwai-account login page. onViewCreated builds a composite Presenter holding the login,
 * page-show and background child presenters, and attaches it to the container view. It then binds
 * the presenter to a KwaiLoginCallerContext that points back to this fragment. onDestroyView tears
 * the presenter down.
 */
package com.kwai.theater.component.login.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.mvp.KwaiLoginCallerContext;
import com.kwai.theater.component.login.presenter.KwaiLoginPresenter;
import com.kwai.theater.component.login.presenter.KwaiPageShowPresenter;
import com.kwai.theater.component.login.presenter.RecyclerBackgroundPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class KwaiLoginFragment extends BaseKSFragment {
    private KwaiLoginCallerContext mCallerContext;
    private Presenter mPresenter;


    @Override
    public int getLayoutResId() {
        return R.layout.login_page_first_kwai_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter is only assigned in onViewCreated, so this relies on onViewCreated having run
        // for the current view.
        mPresenter.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            View backView = findViewById(R.id.login_back);
            // In immersive mode, the back button is moved clear of the status bar by ViewUtils so
            // that it does not sit under the system icons.
            ViewUtils.adapterStatusBarHeight(backView, 4);
        }
        mCallerContext = createCallerContext();
        mPresenter = createPresenter();
        // The composite presenter is created on the container view before bind passes it the
        // caller context; each child added in createPresenter takes part in both steps.
        mPresenter.create(mContainerView);
        mPresenter.bind(mCallerContext);
    }

    private Presenter createPresenter() {
        // The children are added in a fixed order: login handling first, then the page-show
        // presenter, then the background presenter.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new KwaiLoginPresenter());
        presenter.addPresenter(new KwaiPageShowPresenter());
        presenter.addPresenter(new RecyclerBackgroundPresenter());
        return presenter;
    }

    private KwaiLoginCallerContext createCallerContext() {
        KwaiLoginCallerContext callerContext = new KwaiLoginCallerContext();
        // Gives the presenters a reference to this fragment through the caller context, so they
        // can reach the hosting fragment.
        callerContext.mFragment = this;
        return callerContext;
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public String getPage2() {
        // Identifies this screen as the Kwai account login page, distinct from the phone verify
        // page in PhoneLoginFragment.
        return "TUBE_KWAI_ACCOUNT_LOGIN_PAGE";
    }
}
