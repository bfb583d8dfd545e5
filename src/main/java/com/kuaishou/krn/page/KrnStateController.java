package com.kuaishou.krn.page;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A KRN page's loading and error states over its root view: the page's container shows loading
 * when the bundle starts to load, hides it when the page is shown, and shows the error view (a
 * tap on it retries) when the load fails. What each state does is its listener's
 * ({@link KrnDefaultStateListener} puts the views in and takes them out).
 */
public class KrnStateController {
    private final ViewGroup mParentView;
    @Nullable
    private final CustomKrnStateView mCustomStateView;
    private KrnStateListener mListener = new KrnDefaultStateListener();
    @Nullable
    private View mErrorView;

    public KrnStateController(@NonNull ViewGroup parentView, @Nullable CustomKrnStateView customStateView) {
        mParentView = parentView;
        mCustomStateView = customStateView;
    }

    public void setKrnStateListener(@NonNull KrnStateListener listener) {
        mListener = listener;
    }

    /** The error view, once an error has been shown. */
    @Nullable
    public View getErrorView() {
        return mErrorView;
    }

    public void showLoading() {
        View loading = mCustomStateView == null ? null : mCustomStateView.createLoadingView(mParentView.getContext());
        if (loading == null) {
            loading = new ProgressBar(mParentView.getContext());
        }
        mListener.onShowLoading(mParentView, loading);
    }

    public void hideLoading() {
        mListener.onHideLoading();
    }

    public void showError(@Nullable Throwable error) {
        mListener.onHideLoading();
        if (mErrorView == null) {
            View errorView = mCustomStateView == null ? null : mCustomStateView.createErrorView(mParentView.getContext());
            if (errorView == null) {
                TextView text = new TextView(mParentView.getContext());
                text.setGravity(Gravity.CENTER);
                errorView = text;
            }
            errorView.setOnClickListener(v -> {
                mParentView.removeView(v);
                mListener.onRetry();
            });
            mErrorView = errorView;
        }
        if (mErrorView instanceof TextView && error != null && mCustomStateView == null) {
            ((TextView) mErrorView).setText(error.getMessage());
        }
        if (mErrorView.getParent() == null) {
            mParentView.addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mListener.onLoadError(mParentView, error);
    }

    public interface KrnStateListener {
        void onShowLoading(@Nullable ViewGroup parentView, @Nullable View view);

        void onHideLoading();

        void onLoadError(@Nullable ViewGroup parentView, @Nullable Throwable error);

        void onRetry();
    }

    /** Puts the loading view over the page and takes it out again. */
    public static class KrnDefaultStateListener implements KrnStateListener {
        @Nullable
        private View mLoadingView;

        @Override
        public void onShowLoading(@Nullable ViewGroup parentView, @Nullable View view) {
            onHideLoading();
            if (parentView != null && view != null) {
                parentView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mLoadingView = view;
            }
        }

        @Override
        public void onHideLoading() {
            if (mLoadingView != null && mLoadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            }
            mLoadingView = null;
        }

        @Override
        public void onLoadError(@Nullable ViewGroup parentView, @Nullable Throwable error) {
        }

        @Override
        public void onRetry() {
        }
    }
}
