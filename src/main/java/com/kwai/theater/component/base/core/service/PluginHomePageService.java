/*
 * Backs the plugin's home page: it supplies the home fragment from HomeComponent, forwards back
 * presses to it, stores the launch scheme URI from the home intent and records first-activity
 * launch times. The lifecycle callbacks come in pre/post pairs for create, start and resume, each
 * stamping a time in AppLaunchMonitor, and onPostResume then reports what was collected.
 * Instance-state bundles are emptied on save and before restore, so nothing in them survives
 * recreation.
 */
package com.kwai.theater.component.base.core.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.plugin.common.IPluginHomePageService;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;
import com.kwai.theater.framework.core.logging.AppEnv;

public class PluginHomePageService implements IPluginHomePageService {
    private static final String FRAGMENTS_TAG = "android:fragments";
    private static final String TAG = "PluginHomePage";
    private static final String WINDOW_HIERARCHY_TAG = "android:viewHierarchyState";
    /**
     * Set only by getFragment; until then onBackPressed has nothing to delegate to and returns
     * false.
     */
    private BaseKSFragment mHomeFragment;

    @Override
    public boolean onBackPressed() {
        Object result = PatchProxy.apply(this, PluginHomePageService.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        BaseKSFragment baseKSFragment = this.mHomeFragment;
        // True only when the fragment exists and handles the back press itself; false leaves the
        // press to the caller.
        return baseKSFragment != null && baseKSFragment.onBackPressed();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, PluginHomePageService.class, "4")) {
            return;
        }
        if (bundle != null) {
            // Empties whatever the bundle holds when this runs, so that content is not kept.
            bundle.clear();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, PluginHomePageService.class, "7")) {
            return;
        }
        AppLaunchMonitor.Companion.setFirstActivityPostCreateTime();
    }

    @Override
    public void onPostResume() {
        if (PatchProxy.applyVoid(this, PluginHomePageService.class, "11")) {
            return;
        }
        AppLaunchMonitor.Companion.setFirstActivityPostResumeTime();
        // The report runs after the last stamp, so the post-resume time is included.
        AppLaunchMonitor.Companion.reportLaunchMonitorInfo();
    }

    @Override
    public void onPostStart() {
        if (PatchProxy.applyVoid(this, PluginHomePageService.class, "9")) {
            return;
        }
        AppLaunchMonitor.Companion.setFirstActivityPostStartTime();
    }

    @Override
    public void onPreCreate(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, PluginHomePageService.class, "6")) {
            return;
        }
        AppLaunchMonitor.Companion.setFirstActivityPreCreateTime();
    }

    @Override
    public void onPreResume() {
        if (PatchProxy.applyVoid(this, PluginHomePageService.class, "10")) {
            return;
        }
        AppLaunchMonitor.Companion.setFirstActivityPreResumeTime();
    }

    @Override
    public void onPreStart() {
        if (PatchProxy.applyVoid(this, PluginHomePageService.class, "8")) {
            return;
        }
        AppLaunchMonitor.Companion.setFirstActivityPreStartTime();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void onPreRestoreInstanceState(Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, PluginHomePageService.class, "5")) {
            return;
        }
        if (bundle != null) {
            // Clearing before restore leaves nothing to restore from this bundle, in step with the
            // clearing in onSaveInstanceState.
            bundle.clear();
        }
    }

    @Override
    public Fragment getFragment() {
        Object result = PatchProxy.apply(this, PluginHomePageService.class, "1");
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        // A null result means no HomeComponent was found; that case logs and returns null below.
        HomeComponent homeComponent = ComponentsManager.get(HomeComponent.class);
        if (homeComponent != null) {
            // The home fragment is cast to BaseKSFragment and kept for back presses, and the
            // Android Fragment it wraps is what gets returned.
            BaseKSFragment baseKSFragment = (BaseKSFragment) homeComponent.getHomeFragment();
            this.mHomeFragment = baseKSFragment;
            return baseKSFragment.getFragment();
        }
        Log.e(TAG, "components is empty");
        return null;
    }

    @Override
    public void handleHomeIntent(Intent intent) {
        if (PatchProxy.applyVoidOneRefs(intent, this, PluginHomePageService.class, "2")) {
            return;
        }
        if (intent == null) {
            return;
        }
        // Only intents carrying a data URI update schemeUri; without one, the pushId extra is
        // ignored and the previous value stays.
        if (intent.getData() != null) {
            AppEnv.schemeUri = intent.getData();
            String pushId = intent.getStringExtra("pushId");
            if (!TextUtils.isEmpty(pushId)) {
                // Example: a data URI with extra pushId 42 is stored as that URI plus the query
                // parameter pushId=42; an empty or missing pushId leaves it as is.
                AppEnv.schemeUri = AppEnv.schemeUri.buildUpon().appendQueryParameter("pushId", pushId).build();
            }
        }
    }
}
