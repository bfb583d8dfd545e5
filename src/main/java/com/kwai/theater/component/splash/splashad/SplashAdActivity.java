/*
 * Hosts the splash ad on a full screen. show registers this class as the implementation behind the
 * SDK proxy activity class and then starts that proxy with an Intent. onCreate blocks back
 * presses, enters immersive mode, and places a SplashAdFragment with the cold-launch flag set to
 * false. When the fragment reports dismissal, back handling is restored and the activity finishes.
 * Failures during registration or startup are logged and not rethrown.
 */
package com.kwai.theater.component.splash.splashad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.recslide.SplashPageListener;
import com.kwai.theater.component.splash.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.service.SDKProxy;

public class SplashAdActivity extends BaseKSFragmentActivity {
    private BackPressable mBackPressable;

    public SplashAdActivity() {
        // Swallows back presses while the splash ad is showing
        this.mBackPressable = new BackPressable() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };
    }

    /**
     * The annotation marks SDKProxy's initializer as a caller, and show calls it again so the
     * mapping is in place before the Intent is sent.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        try {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.SplashAdActivity.class, SplashAdActivity.class);
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }

    public static void show(Activity activity) {
        try {
            init();
            // The Intent targets the proxy class rather than this class, which the registration
            // above resolves to.
            activity.startActivity(new Intent(activity, ProxyFragmentActivity.SplashAdActivity.class));
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }

    @Override
    public String getPageName() {
        return "SplashAdActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Back presses are swallowed from creation until onSplashDismiss removes this handler.
        addBackPressable(this.mBackPressable);
        setContentView(R.layout.splash_ad_activity);
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);

        // 打开页面
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, SplashAdFragment.newInstance(new SplashPageListener() {
            @Override
            public void onSplashDismiss() {
                SplashAdActivity.this.removeBackPressable(SplashAdActivity.this.mBackPressable);
                // The back handler is removed before finishing.
                SplashAdActivity.this.finish();
            }
        }, false)).commitAllowingStateLoss();
    }
}
