/*
 * Shows the logoff layout with an MVP pair. Once the view exists, it builds a stub view and a
 * presenter, gives the presenter the container view, and then binds the two. Lazy loading is off,
 * so this setup runs as soon as the view is created. onMainStart adds nothing.
 */
package com.kwai.theater.component.web.webview.logoff;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.web.WebLayouts;
import com.kwai.theater.component.web.webview.logoff.mvp.LogoffMvpStub;
import com.kwai.theater.component.web.webview.logoff.presenter.LogoffWebPresenter;
import com.kwai.theater.framework.base.compact.BaseFragment;

public class LogoffFragment extends BaseFragment {
    public LogoffMvpStub view;
    public LogoffWebPresenter presenter;

    @Override
    public int getLayoutResId() {
        return WebLayouts.logoffFragment;
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    public final LogoffMvpStub createMvpView() {
        return new LogoffMvpStub();
    }

    public final LogoffWebPresenter createPresenter() {
        return new LogoffWebPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.view = createMvpView();
        this.presenter = createPresenter();
        // The presenter is created on the container before it is bound to the stub view, and this
        // order is kept.
        this.presenter.create(this.mContainerView);
        this.presenter.bind(this.view);
    }

}
