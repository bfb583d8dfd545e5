/*
 * Base presenter for recycler items. It gets its fragment, adapter position and shared extras from
 * a caller context, cast to PresenterHolder.RecyclerContext. It also collects Rx disposables,
 * which are disposed together in onDestroy.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwai.theater.api.core.compact.BaseKSFragment;
import com.smile.gifmaker.mvps.presenter.PresenterV1;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RecyclerPresenter<T> extends PresenterV1<T> {
    private CompositeDisposable mAutoDisposables = new CompositeDisposable();

    @UiThread
    public void addToAutoDisposes(@NonNull Disposable disposable) {
        this.mAutoDisposables.add(disposable);
    }

    @Nullable
    public Activity getActivity() {
        BaseKSFragment fragment = getFragment();
        return fragment != null ? fragment.getActivity() : null;
    }

    @Override
    public PresenterHolder.RecyclerContext getCallerContext() {
        return (PresenterHolder.RecyclerContext) super.getCallerContext();
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
     * result is assigned.
     */
    public <E> E getExtra(int key) {
        return (E) getCallerContext().getExtra(key);
    }

    public <R extends BaseKSFragment> R getFragment() {
        if (getCallerContext() == null) {
            return null;
        }
        return (R) getCallerContext().getFragment();
    }

    public int getViewAdapterPosition() {
        if (getCallerContext() == null) {
            // With no context, 0 is returned, and this can't be told apart from the first
            // position.
            return 0;
        }
        return getCallerContext().getViewAdapterPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mAutoDisposables.dispose();
        // A disposed CompositeDisposable disposes anything added to it later, so a new one is
        // needed if the presenter is reused.
        this.mAutoDisposables = new CompositeDisposable();
    }

    public <E> void putExtra(int key, E value) {
        getCallerContext().putExtra(key, value);
    }
}
