package com.kwai.theater.api.core.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwai.theater.api.core.fragment.KSFragment;

/**
 * The host fragment that carries a plug-in fragment (KSFragment): the fragment manager drives it,
 * and it runs the framework's part of each callback before handing the callback on. Made again by
 * the framework after a process death it has no delegate, and stays empty.
 */
public class ProxyFragment extends Fragment implements ProxyFragmentHost {
    private final KSFragment mDelegate;

    public ProxyFragment() {
        this(null);
    }

    public ProxyFragment(KSFragment delegate) {
        mDelegate = delegate;
    }

    public KSFragment getCurDelegate() {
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
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (mDelegate != null) {
            mDelegate.getOnAttach(activity);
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
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mDelegate != null) {
            mDelegate.onViewStateRestored(savedInstanceState);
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDelegate != null) {
            mDelegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mDelegate != null) {
            mDelegate.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDelegate != null) {
            mDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mDelegate == null) {
            superSetUserVisibleHint(isVisibleToUser);
            return;
        }
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void superSetUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
