package com.kwai.theater.component.adLive.ad.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.adLive.R;
import com.kwai.theater.component.adLive.ad.LiveAdFragment;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;

/**
 * The live ad's test page (LiveTestUtils opens it with a requested live ad): the ad's page
 * (LiveAdFragment) alone, outside the slide feed, started through the proxy activity that
 * launch registers.
 */
public class LiveAdTestActivity extends BaseKSFragmentActivity {
    private static final String TAG = "LiveAdTestActivity";

    public static void init() {
        try {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity7.class, LiveAdTestActivity.class);
        } catch (Throwable ignore) {
        }
    }

    public static void launch(Activity activity, DetailInfo adTemplate) {
        try {
            init();
            Intent intent = new Intent(activity, ProxyFragmentActivity.FragmentActivity7.class);
            intent.putExtra(DetailBaseFragment.KEY_TEMPLATE, adTemplate);
            activity.startActivity(intent);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable template = getIntent().getSerializableExtra(DetailBaseFragment.KEY_TEMPLATE);
        if (!(template instanceof DetailInfo)) {
            Logger.e(TAG, "no live ad to show: " + template);
            finish();
            return;
        }
        setContentView(R.layout.activity_single_fragment);
        LiveAdFragment fragment = new LiveAdFragment(false);
        // Outside the slide feed no pager hands the page a home helper: it gets its own.
        fragment.mHomePageHelper = new HomePageHelper();
        Bundle arguments = new Bundle();
        arguments.putSerializable(DetailBaseFragment.KEY_TEMPLATE, template);
        arguments.putInt(DetailBaseFragment.KEY_INDEX_IN_VIEW_PAGER, 0);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
