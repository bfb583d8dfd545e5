package com.kwai.theater.framework.base.compact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The base of the screens' full-window dialogs: the subclass's layout ({@link #getLayoutId()})
 * fills a transparent window over the activity, dimmed by {@link #getDimAmount()}, and is handed
 * to {@link #onViewCreate(View)} once made. A touch outside the content cancels the dialog when
 * {@link #enableCanceledOnTouchOutside()} says so; the back key closes it only when
 * {@link #enableBackPressed()} does.
 */
public abstract class BaseKSAlertDialog extends Dialog {
    protected final Activity mActivity;
    protected final Context mContext;
    protected View mRootView;

    public BaseKSAlertDialog(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        mContext = activity;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onViewCreate(View view);

    public boolean enableCanceledOnTouchOutside() {
        return true;
    }

    public boolean enableBackPressed() {
        return false;
    }

    /** How much the screen behind the dialog is dimmed, from 0 (not at all) to 1. */
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null, false);
        setContentView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(getDimAmount());
        }
        setCanceledOnTouchOutside(enableCanceledOnTouchOutside());
        onViewCreate(mRootView);
    }

    @Override
    public void onBackPressed() {
        if (enableBackPressed()) {
            super.onBackPressed();
        }
    }
}
