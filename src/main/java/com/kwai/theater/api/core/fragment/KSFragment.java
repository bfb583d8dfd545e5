package com.kwai.theater.api.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.api.core.fragment.base.ProxyFragmentHost;

/**
 * A plug-in fragment. The fragment manager sees its host fragment (getFragment(), a ProxyFragment),
 * which hands each lifecycle callback here after running the framework's part; the callbacks here
 * do nothing by themselves. Everything else reads the host fragment.
 */
public class KSFragment {
    private Fragment mFragment;

    /**
     * The host fragment that carries this one, made on first use.
     */
    public Fragment getFragment() {
        if (mFragment == null) {
            mFragment = createFragment();
        }
        return mFragment;
    }

    Fragment createFragment() {
        return new ProxyFragment(this);
    }

    /**
     * Wraps a host fragment in the plug-in fragment that it carries, or gives null for any other
     * fragment.
     */
    @Nullable
    static KSFragment of(@Nullable Fragment fragment) {
        if (fragment instanceof ProxyFragment) {
            return ((ProxyFragment) fragment).getCurDelegate();
        }
        if (fragment instanceof com.kwai.theater.api.core.fragment.base.ProxyDialogFragment) {
            return ((com.kwai.theater.api.core.fragment.base.ProxyDialogFragment) fragment).getCurDelegate();
        }
        return null;
    }

    /** The page name its logs carry ("" here; the log pages, BaseKSFragment's subclasses, name it). */
    public String getPage2() {
        return "";
    }

    public Activity getActivity() {
        return getFragment().getActivity();
    }

    /**
     * The activity, or IllegalStateException when the fragment is not attached.
     */
    public FragmentActivity requireActivity() {
        return getFragment().requireActivity();
    }

    @Nullable
    public Context getContext() {
        return getFragment().getContext();
    }

    public Object getHost() {
        return getFragment().getHost();
    }

    public Resources getResources() {
        return getFragment().getResources();
    }

    @Nullable
    public Bundle getArguments() {
        return getFragment().getArguments();
    }

    public void setArguments(@Nullable Bundle args) {
        getFragment().setArguments(args);
    }

    @Nullable
    public String getTag() {
        return getFragment().getTag();
    }

    @Nullable
    public View getView() {
        return getFragment().getView();
    }

    @Nullable
    public KSFragment getParentFragment() {
        return of(getFragment().getParentFragment());
    }

    public KSFragmentManager getChildFragmentManager() {
        return new KSFragmentManager(getFragment().getChildFragmentManager());
    }

    public KSFragmentManager getFragmentManager() {
        return new KSFragmentManager(getFragment().getParentFragmentManager());
    }

    public boolean isAdded() {
        return getFragment().isAdded();
    }

    public boolean isResumed() {
        return getFragment().isResumed();
    }

    public boolean isVisible() {
        return getFragment().isVisible();
    }

    public boolean isHidden() {
        return getFragment().isHidden();
    }

    /** True when this page or one of the pages it sits in is hidden. */
    public boolean isAllFragmentIsHidden() {
        for (Fragment fragment = getFragment(); fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }

    public boolean isDetached() {
        return getFragment().isDetached();
    }

    public boolean isRemoving() {
        return getFragment().isRemoving();
    }

    public boolean getUserVisibleHint() {
        return getFragment().getUserVisibleHint();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        ((ProxyFragmentHost) getFragment()).superSetUserVisibleHint(isVisibleToUser);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        getFragment().startActivityForResult(intent, requestCode);
    }

    /**
     * The context that the host fragment hands out (getContext).
     */
    public Context getContext(Context context) {
        return context;
    }

    public Context getOnAttach(Context context) {
        return context;
    }

    public Activity getOnAttach(Activity activity) {
        return activity;
    }

    public LayoutInflater onGetLayoutInflater(LayoutInflater layoutInflater) {
        return layoutInflater;
    }

    public LayoutInflater getLayoutInflater(LayoutInflater layoutInflater) {
        return layoutInflater;
    }

    public void onPreCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
