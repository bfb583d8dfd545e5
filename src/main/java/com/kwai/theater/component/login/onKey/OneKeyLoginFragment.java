/*
 * Fragment for the one-key login page that delegates all behavior to a tree of presenters. After
 * the view exists, onViewCreated builds a caller context with the fragment and the login manager.
 * It composes one root presenter from three child presenters, creates it on the container view and
 * then binds it to the context. onDestroyView destroys that presenter. The page name, the layout
 * and eager loading are given to the base fragment through overrides.
 */
package com.kwai.theater.component.login.onKey;

import com.kwai.theater.component.login.LoginViewIds;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.onKey.mvp.OneKeyLoginCallerContext;
import com.kwai.theater.component.login.onKey.presenter.OneKeyLoginPresenter;
import com.kwai.theater.component.login.onKey.presenter.OneKeyPageShowPresenter;
import com.kwai.theater.component.login.presenter.RecyclerBackgroundPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class OneKeyLoginFragment extends BaseKSFragment {
    /**
     * This is assigned in onViewCreated and used in onDestroyView, so it is only set while the
     * view exists.
     */
    private Presenter mPresenter;

    private OneKeyLoginCallerContext createCallerContext() {
        Object result = PatchProxy.apply(this, OneKeyLoginFragment.class, "4");
        if (result != PatchProxyResult.class) {
            return (OneKeyLoginCallerContext) result;
        }
        OneKeyLoginCallerContext oneKeyLoginCallerContext = new OneKeyLoginCallerContext();
        oneKeyLoginCallerContext.mFragment = this;
        // The login manager is the shared singleton instance, not a per-page object.
        oneKeyLoginCallerContext.mLoginManager = LoginManager.getInstance();
        return oneKeyLoginCallerContext;
    }

    private Presenter createPresenter() {
        Object result = PatchProxy.apply(this, OneKeyLoginFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // Child presenters are added in this order and all share the context the root is bound to.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new OneKeyLoginPresenter());
        presenter.addPresenter(new OneKeyPageShowPresenter());
        presenter.addPresenter(new RecyclerBackgroundPresenter());
        return presenter;
    }

    @Override
    public String getPage2() {
        // A fixed page identifier string returned to the base fragment.
        return "TUBE_KWAI_ACCOUNT_LOGIN_PAGE";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_page_one_key_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, OneKeyLoginFragment.class, "1")) {
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, OneKeyLoginFragment.class, "3")) {
            return;
        }
        super.onDestroyView();
        // The presenter is destroyed after the base view teardown, which releases the presenter
        // tree built for this view.
        this.mPresenter.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, OneKeyLoginFragment.class, "2")) {
            return;
        }
        super.onViewCreated(view, bundle);
        // In immersive mode the back button is adjusted for the status bar height so it is not
        // drawn under the status bar.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            ViewUtils.adapterStatusBarHeight(findViewById(LoginViewIds.login_back), 4);
        }
        OneKeyLoginCallerContext callerContext = createCallerContext();
        Presenter presenter = createPresenter();
        this.mPresenter = presenter;
        // create must run before bind so the presenters have their views when they receive the
        // context.
        presenter.create(this.mContainerView);
        this.mPresenter.bind(callerContext);
    }

    @Override
    public boolean enableLazy() {
        // Lazy loading is off, so the page is set up as soon as its view is created.
        return false;
    }
}
