package com.kwai.theater.api.core.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.api.core.util.Logger;

/**
 * A host activity that the manifest declares and whose screen the plug-in supplies: each subclass
 * names, in getDelegate(Context), the plug-in delegate for its class (Loader.newComponentProxy).
 * The shell runs the framework's part of each callback and then hands it to the delegate. A shell
 * that gets no delegate (the plug-in did not load) finishes at once.
 */
public abstract class BaseProxyFragmentActivity extends FragmentActivity implements ProxyHost {
    private static final String TAG = "BaseProxyFragmentActivity";
    private IFragmentActivityProxy mDelegate;

    @NonNull
    public abstract IFragmentActivityProxy getDelegate(Context context);

    @Nullable
    public IFragmentActivityProxy getDelegate() {
        return mDelegate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            mDelegate = getDelegate(base);
        } catch (Throwable throwable) {
            Logger.e(TAG, "no delegate for " + getClass().getName(), throwable);
            ApiEnv.reportException(throwable);
        }
        if (mDelegate != null) {
            mDelegate.attachActivity(this);
            base = mDelegate.getAttachContext(base);
        }
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (mDelegate == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        mDelegate.onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        return mDelegate == null ? resources : mDelegate.getResources(resources);
    }

    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        LayoutInflater inflater = super.getLayoutInflater();
        return mDelegate == null ? inflater : mDelegate.getLayoutInflater(inflater);
    }

    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        return mDelegate == null ? intent : mDelegate.getIntent2(intent);
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        if (mDelegate == null) {
            return super.createConfigurationContext(overrideConfiguration);
        }
        mDelegate.onPreCreateConfigurationContext(overrideConfiguration);
        return mDelegate.createConfigurationContext(super.createConfigurationContext(overrideConfiguration));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (mDelegate != null) {
            mDelegate.onPreStartActivity(intent);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (mDelegate != null && fragment instanceof ProxyFragment) {
            mDelegate.onAttachFragment(((ProxyFragment) fragment).getCurDelegate());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (mDelegate != null) {
            mDelegate.onPreConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
        if (mDelegate != null) {
            mDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mDelegate != null) {
            mDelegate.onNewIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mDelegate != null) {
            mDelegate.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDelegate != null) {
            mDelegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mDelegate != null) {
            mDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mDelegate != null) {
            mDelegate.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mDelegate != null) {
            mDelegate.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDelegate != null) {
            mDelegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDelegate == null) {
            superOnBackPressed();
            return;
        }
        mDelegate.onBackPressed();
    }

    /** A finish asked of the shell (back, a page's close) is the delegate's, which may hold it back. */
    @Override
    public void finish() {
        if (mDelegate == null) {
            superFinish();
            return;
        }
        mDelegate.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mDelegate == null ? superOnKeyDown(keyCode, event) : mDelegate.onKeyDown(keyCode, event);
    }

    @Override
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void superFinish() {
        super.finish();
    }

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
