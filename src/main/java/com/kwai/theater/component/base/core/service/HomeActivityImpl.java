package com.kwai.theater.component.base.core.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.plugin.common.IPluginHomePageService;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;

/**
 * The plug-in side of the launcher shell {@link HomeActivity}: it shows the home fragment that the
 * home page service gives, hands it the launch intent, and calls the service's hooks around each
 * stage of the activity's life.
 */
public class HomeActivityImpl extends BaseKSFragmentActivity {
    private IPluginHomePageService mHomePageService;

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(HomeActivity.class, HomeActivityImpl.class);
    }

    @Override
    public String getPageName() {
        return "HomeActivity";
    }

    @Override
    public void onPreCreate(@Nullable Bundle bundle) {
        mHomePageService = new PluginServiceManagerManager().getPluginService(IPluginHomePageService.class);
        mHomePageService.onPreCreate(bundle);
        mHomePageService.onPreRestoreInstanceState(bundle);
        super.onPreCreate(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (isFinishing()) {
            return;
        }
        mHomePageService.onRestoreInstanceState(bundle);
        FrameLayout container = new FrameLayout(getActivity());
        container.setId(android.R.id.primary);
        setContentView(container);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Fragment homeFragment = mHomePageService.getFragment();
        if (homeFragment != null) {
            ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.primary, homeFragment)
                    .commitNowAllowingStateLoss();
        }
        mHomePageService.handleHomeIntent(getIntent());
        mHomePageService.onPostCreate(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A link to the home shell on top (HomeComponent's gotoHomePage, a scheme): the fragment
        // reads it on the resume that follows.
        mHomePageService.handleHomeIntent(intent);
    }

    @Override
    public void onStart() {
        mHomePageService.onPreStart();
        super.onStart();
        mHomePageService.onStart();
        mHomePageService.onPostStart();
    }

    @Override
    public void onResume() {
        mHomePageService.onPreResume();
        super.onResume();
        mHomePageService.onResume();
        mHomePageService.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomePageService.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHomePageService.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mHomePageService.onSaveInstanceState(bundle);
    }

    @Override
    public void onBackPressed() {
        if (mHomePageService.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
