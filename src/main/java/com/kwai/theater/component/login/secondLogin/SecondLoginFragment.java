/*
 * Hosts the second login page: a fragment whose view is driven by one parent Presenter holding
 * three child presenters, all bound to a caller context that carries this fragment and the
 * LoginManager instance. Once the view exists, onViewCreated may adjust the back button for the
 * status bar, builds the context and the presenter tree, creates the tree on the container view
 * and then binds it, and onDestroyView tears it down. Each method that has a PatchProxy check asks
 * PatchProxy first and, when the call is handled there, returns its result or skips the body.
 */
package com.kwai.theater.component.login.secondLogin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.presenter.RecyclerBackgroundPresenter;
import com.kwai.theater.component.login.secondLogin.mvp.SecondLoginCallerContext;
import com.kwai.theater.component.login.secondLogin.presenter.SecondLoginPageShowPresenter;
import com.kwai.theater.component.login.secondLogin.presenter.SecondLoginPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class SecondLoginFragment extends BaseKSFragment {

    private Presenter mPresenter;

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_page_second_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, SecondLoginFragment.class, "1")) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, SecondLoginFragment.class, "2")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Only in immersive mode is the back button adjusted to the status bar height; the
        // helper's second argument is passed through as given.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            final View findViewById = findViewById(R.id.login_back);
            ViewUtils.adapterStatusBarHeight(findViewById, 4);
        }
        SecondLoginCallerContext onPageCreate = createCallerContext();
        mPresenter = createPresenter();
        // create must run on the container view before bind supplies the context; the presenter is
        // kept in a field so onDestroyView destroys this same tree.
        mPresenter.create(mContainerView);
        mPresenter.bind(onPageCreate);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, SecondLoginFragment.class, "3")) {
            return;
        }
        super.onDestroyView();
        mPresenter.destroy();
    }

    @Override
    public void onMainStart() {
    }

    private Presenter createPresenter() {
        Object result = PatchProxy.apply(this, SecondLoginFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        } else {
            Presenter presenter = new Presenter();
            // Children are added in this order, and each call builds a fresh set, so every view
            // creation gets its own presenters.
            presenter.addPresenter(new SecondLoginPresenter());
            presenter.addPresenter(new SecondLoginPageShowPresenter());
            presenter.addPresenter(new RecyclerBackgroundPresenter());
            return presenter;
        }
    }

    private SecondLoginCallerContext createCallerContext() {
        Object result = PatchProxy.apply(this, SecondLoginFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (SecondLoginCallerContext) result;
        } else {
            SecondLoginCallerContext secondLoginCallerContext = new SecondLoginCallerContext();
            secondLoginCallerContext.mFragment = this;
            // The context holds the LoginManager returned by getInstance, so the presenters work
            // against that one shared manager.
            secondLoginCallerContext.mLoginManager = LoginManager.getInstance();
            return secondLoginCallerContext;
        }
    }

    @Override
    public String getPage2() {
        // Fixed page identifier returned to the base fragment for this screen.
        return "TUBE_KWAI_ACCOUNT_LOGIN_PAGE";
    }
}
