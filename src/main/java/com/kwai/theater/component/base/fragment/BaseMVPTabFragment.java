package com.kwai.theater.component.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.mvp.FragmentPresenterManager;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A tab page whose view is driven by one presenter tree, as {@link
 * com.kwai.theater.component.base.core.mvp.BaseMVPFragment} drives a page: once the tab strip and
 * the pager are built (onViewCreated), the subclass's context is made (it may hand the strip and the
 * pager to the presenters), the tree is built on the page's view with the presenters the subclass
 * adds, and bound to it; the tree goes with the view.
 */
public abstract class BaseMVPTabFragment<C extends CallerContext> extends TabHostFragment
        implements FragmentPresenterManager.PresenterBuilder {
    public C mCallerContext;
    private FragmentPresenterManager mPresenterManager;

    public abstract C onCreateCallerContext();

    public abstract void onCreatePresenter(Presenter presenter);

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenterManager = new FragmentPresenterManager(this, this);
    }

    @Override
    @Nullable
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        onCreatePresenter(presenter);
        return presenter;
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCallerContext != null) {
            mCallerContext.release();
        }
        mCallerContext = onCreateCallerContext();
        mPresenterManager.onNewData(mCallerContext);
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        if (mCallerContext != null) {
            mCallerContext.release();
            mCallerContext = null;
        }
    }
}
