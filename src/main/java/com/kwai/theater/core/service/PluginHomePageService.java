/*
 * Hooks that the host activity calls around the home page. They supply the home fragment from
 * HomeComponent, copy a launching intent's data URI into AppEnv.schemeUri, pass back presses to
 * that fragment and stamp launch-timing points on AppLaunchMonitor. The save and pre-restore hooks
 * both clear their bundles, so no instance state survives recreation through them.
 */
package com.kwai.theater.core.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.kwai.theater.api.plugin.common.IPluginHomePageService;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;
import com.kwai.theater.framework.core.logging.AppEnv;

public class PluginHomePageService implements IPluginHomePageService {

    private static final String TAG = "PluginHomePage";


    private static final String WINDOW_HIERARCHY_TAG = "android:viewHierarchyState";
    private static final String FRAGMENTS_TAG = "android:fragments";

    /**
     * Set only by getFragment, so onBackPressed returns false until getFragment has found a
     * HomeComponent.
     */
    private BaseKSFragment mHomeFragment;

    @Override
    public Fragment getFragment() {
        HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
        if (homeComponent != null) {
            // Kept as a BaseKSFragment for back-press delegation; the host receives its
            // getFragment() value.
            mHomeFragment = (BaseKSFragment) homeComponent.getHomeFragment();
            return mHomeFragment.getFragment();
        } else {
            Log.e(TAG, "components is empty");
        }
        return null;
    }

    @Override
    public void handleHomeIntent(Intent intent) {
        if (intent == null) return;

        Uri uri = intent.getData();
        if (uri != null) {
            // Intents without data leave the previous schemeUri in place.
            AppEnv.schemeUri = uri;
            String pushId = intent.getStringExtra("pushId");
            if (!TextUtils.isEmpty(pushId)) {
                // Example: a data URI whose query is a=1, with a pushId extra of 42, yields a
                // query of a=1&pushId=42.
                AppEnv.schemeUri = AppEnv.schemeUri.buildUpon().appendQueryParameter("pushId", pushId).build();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mHomeFragment != null) {
            return mHomeFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        AppLaunchMonitor.Companion.setFirstActivityPostCreateTime();
    }

    @Override
    public void onPostResume() {
        AppLaunchMonitor.Companion.setFirstActivityPostResumeTime();
        // The report follows the post-resume stamp, so that time is already set when it is sent.
        AppLaunchMonitor.Companion.reportLaunchMonitorInfo();
    }

    @Override
    public void onPostStart() {
        AppLaunchMonitor.Companion.setFirstActivityPostStartTime();
    }

    @Override
    public void onPreCreate(Bundle bundle) {
        AppLaunchMonitor.Companion.setFirstActivityPreCreateTime();
    }

    @Override
    public void onPreRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Clearing here, together with onSaveInstanceState clearing outState, means the
            // activity restores from an empty bundle.
            bundle.clear();
        }
    }

    @Override
    public void onPreResume() {
        AppLaunchMonitor.Companion.setFirstActivityPreResumeTime();
    }

    @Override
    public void onPreStart() {
        AppLaunchMonitor.Companion.setFirstActivityPreStartTime();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
