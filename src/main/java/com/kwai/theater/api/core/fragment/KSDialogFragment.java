package com.kwai.theater.api.core.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.base.ProxyDialogFragment;

/**
 * A plug-in dialog fragment, carried by a ProxyDialogFragment as KSFragment is by a ProxyFragment.
 */
public class KSDialogFragment extends KSFragment {
    /**
     * The dialog styles of {@link #setStyle}, as the androidx DialogFragment numbers them.
     */
    public static final int STYLE_NO_FRAME = 2;

    @Override
    Fragment createFragment() {
        return new ProxyDialogFragment(this);
    }

    private ProxyDialogFragment proxy() {
        return (ProxyDialogFragment) getFragment();
    }

    @Nullable
    public Dialog getDialog() {
        return proxy().getDialog();
    }

    public void setStyle(int style, int theme) {
        proxy().setStyle(style, theme);
    }

    public boolean isCancelable() {
        return proxy().isCancelable();
    }

    public void setCancelable(boolean cancelable) {
        proxy().setCancelable(cancelable);
    }

    public void show(FragmentActivity activity, String tag) {
        proxy().show(activity.getSupportFragmentManager(), tag);
    }

    public void show(KSFragmentManager manager, String tag) {
        proxy().show(manager.getFragmentManager(), tag);
    }

    public void dismiss() {
        proxy().dismiss();
    }

    public void dismissAllowingStateLoss() {
        proxy().dismissAllowingStateLoss();
    }

    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return proxy().superOnCreateDialog(savedInstanceState);
    }

    public void onDismiss(DialogInterface dialog) {
        proxy().superOnDismiss(dialog);
    }
}
