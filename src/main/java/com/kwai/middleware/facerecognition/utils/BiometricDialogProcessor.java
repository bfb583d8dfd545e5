package com.kwai.middleware.facerecognition.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;

/**
 * The screen side of one local biometric check (type 1 bind, 2 evaluate, other disable): a
 * loading view covers the activity's content from the start of the check until it succeeds or
 * fails, unless the caller asked for none ({@code needUpdateRoot}: the page's
 * {@code disableNativeHUD}, the verify link's {@code disableLoadingView}).
 */
public class BiometricDialogProcessor {
    private final FragmentActivity mActivity;
    private final boolean mNeedUpdateRoot;
    private final int mType;
    private View mLoadingView;

    public BiometricDialogProcessor(FragmentActivity activity, boolean needUpdateRoot, int type) {
        mActivity = activity;
        mNeedUpdateRoot = needUpdateRoot;
        mType = type;
    }

    public void onStart() {
        if (mNeedUpdateRoot || mActivity == null || mActivity.isFinishing() || mLoadingView != null) {
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(mActivity);
        FrameLayout loading = new FrameLayout(mActivity);
        loading.setClickable(true);
        loading.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(loading, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = loading;
    }

    public void onSuccess() {
        hideLoading();
    }

    public void onFailure(int errorCode, String errorMessage) {
        FaceRecognitionLog.debugLog("biometric check " + mType + " failed: " + errorCode + " " + errorMessage);
        hideLoading();
    }

    private void hideLoading() {
        if (mLoadingView != null && mLoadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
        mLoadingView = null;
    }
}
