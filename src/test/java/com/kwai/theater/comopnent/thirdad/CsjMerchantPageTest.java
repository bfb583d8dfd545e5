package com.kwai.theater.comopnent.thirdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.comopnent.thirdad.merchant.CsjMerchantActivity;
import com.kwai.theater.component.api.thirdAd.ThirdAdComponent;
import com.kwai.theater.component.thirdAd.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturethirdAd;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The CSJ merchant page: the registered third-ad component opens the host's shell, whose plug-in
 * page shows the feed ad that the host's CSJ service loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsjMerchantPageTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.CsjMerchantActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.CsjMerchantActivityProxy.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void openedPageShowsTheLoadedFeedAdAndBackClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // What the plug-in's start (KsAdSDKInit.serviceInjectStep1) puts: the plug-in runs in its
        // own app here.
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        View adView = new TextView(app);
        String[] requestedPosId = new String[1];
        // The host's CSJ SDK: started, and its feed ad loads at once with the ad's view.
        IHostCsjAdFeed feed = proxy(IHostCsjAdFeed.class, (method, args) -> {
            if (method.equals("loadFeedAd")) {
                requestedPosId[0] = (String) args[0];
                HostUnionFeedAdData data = new HostUnionFeedAdData();
                data.adView = adView;
                ((HostFeedAdLoadListener) args[1]).onAdLoad(data);
            }
            return null;
        });
        IHostCsjAdService csj = proxy(IHostCsjAdService.class, (method, args) ->
                method.equals("isSdkInitSuccess") ? Boolean.TRUE : method.equals("createFeedAd") ? feed : null);
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                return cls == IHostCsjAdService.class ? cls.cast(csj) : null;
            }
        }));

        ComponentsInit_BusinessFeaturethirdAd.init(app);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentsManager.get(ThirdAdComponent.class).openCsjMerchantActivity(mine);

        Intent started = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.CsjMerchantActivityProxy.class.getName(), started.getComponent().getClassName());
        assertEquals(CsjMerchantActivity.class, SDKProxy.getProxyRealClass(ProxyFragmentActivity.CsjMerchantActivityProxy.class));
        Shell shell = Robolectric.buildActivity(Shell.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        FrameLayout adFrame = shell.findViewById(R.id.merchant_ad_view);
        assertSame(adFrame, adView.getParent());
        assertEquals("973579385", requestedPosId[0]);
        assertEquals(View.GONE, shell.findViewById(R.id.merchant_placeholder).getVisibility());

        shell.findViewById(R.id.theater_settings_back).performClick();
        assertTrue(shell.isFinishing());
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> {
                    Object result = answer.answer(method.getName(), args);
                    if (result == null && method.getReturnType() == boolean.class) {
                        return false;
                    }
                    return result;
                }));
    }
}
