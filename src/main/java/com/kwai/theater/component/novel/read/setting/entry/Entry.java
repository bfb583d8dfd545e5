package com.kwai.theater.component.novel.read.setting.entry;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.smile.gifmaker.mvps.presenter.PresenterV2;

/**
 * A row of a settings page ({@code BaseSettingsActivity}): {@link #bind} inflates its layout into
 * the page's container once, creates its presenter on it and binds the presenter to the entry.
 */
public abstract class Entry {
    protected View mView;
    protected PresenterV2 mPresenter;

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * The presenter that shows the entry on its view.
     */
    public abstract PresenterV2 createPresenter();

    public void bind(ViewGroup container) {
        if (mView == null) {
            mView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
            container.addView(mView);
            mPresenter = createPresenter();
            mPresenter.create(mView);
        }
        mPresenter.bind(this);
    }

    public View getView() {
        return mView;
    }

    public void onResume() {
    }

    public void destroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        mView = null;
    }
}
