/*
 * A base fragment that pairs a model with a presenter across view lifecycles. On each
 * onViewCreated a new model is built and bound to the presenter, which is created and attached to
 * mContainerView only once. onDestroyView unbinds the presenter and releases the model, and
 * onDestroy destroys the presenter.
 */
package com.kwai.theater.component.slide.detail.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class BaseMvpFragment<T extends BaseModel> extends BaseFragment {

    /**
     * Replaced on every onViewCreated and released on onDestroyView, so it holds a valid model
     * only while a view exists.
     */
    public T model;
    public Presenter presenter;

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.unbind();
        }
        if (model != null) {
            model.release();
        }
    }

    public abstract T createModel();

    @NonNull
    public abstract Presenter createPresenter();

    @CallSuper
    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.model = createModel();
        // The presenter outlives view recreation: create runs once, but bind runs again for each
        // new view with its new model.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.create(mContainerView);
        }
        presenter.bind(model);
    }
}
