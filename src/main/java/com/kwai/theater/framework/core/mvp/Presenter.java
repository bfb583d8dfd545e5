package com.kwai.theater.framework.core.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a presenter tree. {@link #create(View)} hands the root view to this presenter and its
 * children (onCreate), {@link #bind(Object...)} hands them the caller context (onBind),
 * {@link #unbind()} and {@link #destroy()} undo that (onUnbind, onDestroy). Children added after
 * create are created, and bound, at once.
 */
public class Presenter {
    private final List<Presenter> mPresenters = new ArrayList<>();
    private View mRootView;
    private Object[] mCallerContexts;
    /** The first caller context handed to {@link #bind}. */
    public Object mCallerContext;
    private boolean mCreated;
    private boolean mBound;

    public void addPresenter(Presenter presenter) {
        if (presenter == null) {
            return;
        }
        mPresenters.add(presenter);
        if (mCreated && !presenter.mCreated) {
            presenter.create(mRootView);
        }
        if (mBound && !presenter.mBound) {
            presenter.bind(mCallerContexts);
        }
    }

    public void add(Presenter presenter) {
        addPresenter(presenter);
    }

    public List<Presenter> getPresenters() {
        return mPresenters;
    }

    public void create(View rootView) {
        mRootView = rootView;
        mCreated = true;
        onCreate();
        for (Presenter presenter : new ArrayList<>(mPresenters)) {
            if (!presenter.mCreated) {
                presenter.create(rootView);
            }
        }
    }

    public void bind(Object... callerContexts) {
        if (mBound) {
            unbind();
        }
        mCallerContexts = callerContexts;
        mCallerContext = callerContexts != null && callerContexts.length > 0 ? callerContexts[0] : null;
        mBound = true;
        onBind();
        for (Presenter presenter : new ArrayList<>(mPresenters)) {
            presenter.bind(callerContexts);
        }
    }

    public void unbind() {
        if (!mBound) {
            return;
        }
        for (Presenter presenter : new ArrayList<>(mPresenters)) {
            presenter.unbind();
        }
        mBound = false;
        onUnbind();
    }

    public void destroy() {
        unbind();
        for (Presenter presenter : new ArrayList<>(mPresenters)) {
            presenter.destroy();
        }
        if (mCreated) {
            mCreated = false;
            onDestroy();
        }
    }

    protected void onCreate() {
    }

    protected void onBind() {
    }

    protected void onUnbind() {
    }

    protected void onDestroy() {
    }

    public boolean isBound() {
        return mBound;
    }

    public Object getCallerContext() {
        return mCallerContext;
    }

    public Object[] getCallerContexts() {
        return mCallerContexts;
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mRootView == null ? null : mRootView.getContext();
    }

    /** The activity that the root view's context is, or wraps; null when there is none. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
