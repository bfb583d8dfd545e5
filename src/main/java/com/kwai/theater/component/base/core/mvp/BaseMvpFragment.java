package com.kwai.theater.component.base.core.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A page of the model generation: when its view is made, the subclass's model is made
 * ({@link #createModel()}, which may use mContainerView), and one presenter tree, holding the
 * presenters that the subclass adds, is built on the view and bound to that model. The tree goes
 * with the view; the subclasses release the model themselves.
 */
public abstract class BaseMvpFragment<T extends BaseModel> extends BaseFragment {
    public T model;
    public Presenter presenter;

    public abstract T createModel();

    /** Adds the page's presenters to the tree. */
    public void addPresenters(Presenter presenter) {
    }

    /** Adds the page's presenters to the tree (the name some pages use). */
    public void bindPresenters(Presenter presenter) {
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = createModel();
        presenter = new Presenter();
        addPresenters(presenter);
        bindPresenters(presenter);
        presenter.create(mContainerView);
        presenter.bind(model);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }
}
