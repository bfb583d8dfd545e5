package com.kwai.theater.component.base.core.mvp;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.trello.rxlifecycle3.android.FragmentEvent;

/**
 * Drives a fragment's presenter: the first data builds it on the fragment's view, each data binds
 * it, and it is destroyed with the fragment's view.
 */
public class FragmentPresenterManager {
    private final BaseKSFragment mFragment;
    private final PresenterBuilder mBuilder;
    @Nullable
    private Presenter mPresenter;

    /** Builds the fragment's presenter; null while it should not be built yet. */
    public interface PresenterBuilder {
        @Nullable
        Presenter onCreatePresenter();
    }

    public FragmentPresenterManager(BaseKSFragment fragment, PresenterBuilder builder) {
        mFragment = fragment;
        mBuilder = builder;
        fragment.lifecycle().filter(event -> event == FragmentEvent.DESTROY_VIEW).subscribe(event -> destroy());
    }

    public void onNewData(Object callerContext) {
        if (mPresenter == null) {
            mPresenter = mBuilder.onCreatePresenter();
            if (mPresenter == null) {
                return;
            }
            mPresenter.create(mFragment.mContainerView);
        }
        mPresenter.bind(callerContext);
    }

    private void destroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }
}
