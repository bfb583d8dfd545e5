package com.kwai.theater.api.core.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.kwai.theater.api.core.fragment.KSDialogFragment;

/**
 * The host dialog fragment that carries a plug-in dialog fragment (KSDialogFragment), as
 * ProxyFragment does for KSFragment; the dialog itself comes from the delegate's onCreateDialog.
 */
public class ProxyDialogFragment extends DialogFragment implements ProxyFragmentHost {
    private final KSDialogFragment mDelegate;

    public ProxyDialogFragment() {
        this(null);
    }

    public ProxyDialogFragment(KSDialogFragment delegate) {
        mDelegate = delegate;
    }

    public KSDialogFragment getCurDelegate() {
        return mDelegate;
    }

    @Nullable
    @Override
    public Context getContext() {
        Context context = super.getContext();
        return mDelegate == null ? context : mDelegate.getContext(context);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mDelegate != null) {
            mDelegate.onAttach(mDelegate.getOnAttach(context));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (mDelegate != null) {
            mDelegate.onPreCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (mDelegate != null) {
            mDelegate.onCreate(savedInstanceState);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return mDelegate == null ? superOnCreateDialog(savedInstanceState) : mDelegate.onCreateDialog(savedInstanceState);
    }

    public Dialog superOnCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return mDelegate == null ? inflater : mDelegate.getLayoutInflater(mDelegate.onGetLayoutInflater(inflater));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mDelegate == null ? null : mDelegate.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDelegate != null) {
            mDelegate.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mDelegate != null) {
            mDelegate.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDelegate != null) {
            mDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDelegate != null) {
            mDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDelegate != null) {
            mDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDelegate != null) {
            mDelegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDelegate != null) {
            mDelegate.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDelegate != null) {
            mDelegate.onDetach();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (mDelegate == null) {
            superOnDismiss(dialog);
            return;
        }
        mDelegate.onDismiss(dialog);
    }

    public void superOnDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void superSetUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
