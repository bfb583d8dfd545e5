package com.kwai.theater.component.base.core.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A page whose view is driven by one presenter tree bound to a caller context: when the page
 * starts (onMainStart), the subclass's context is made, the tree is built on the page's view with
 * the presenters the subclass adds, and bound to it; the tree goes with the view. A page whose
 * arguments it can't use (handleArguments false) closes its activity.
 */
public abstract class BaseMVPFragment<C extends CallerContext> extends BaseKSFragment
        implements FragmentPresenterManager.PresenterBuilder {
    public C mCallerContext;
    private FragmentPresenterManager mPresenterManager;

    public abstract C onCreateCallerContext();

    public abstract void onCreatePresenter(Presenter presenter);

    public boolean handleArguments() {
        return true;
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleArguments()) {
            finishActivity();
            return;
        }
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
    public void onMainStart() {
        super.onMainStart();
        rebuildPresenterData();
    }

    /**
     * Binds the presenter tree to a new caller context, made from the page's current state (the
     * tree is built on the first call).
     */
    public void rebuildPresenterData() {
        if (mPresenterManager == null) {
            return;
        }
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
