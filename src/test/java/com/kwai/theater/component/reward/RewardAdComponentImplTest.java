package com.kwai.theater.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeatureadReward;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A reward video asked for through the registered reward component (as an episode unlock asks):
 * the reward page opens, loads the position's ads through KMP's aggregation, and with no ad to
 * show (no ad network answers here) closes, telling the caller of the close and of the failed
 * reward once each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardAdComponentImplTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.RewardAdVideoActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.RewardAdVideoActivityProxy.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void noFillClosesThePageAndReportsTheFailedReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // What the plug-in's start (KsAdSDKInit.serviceInjectStep1) puts: the plug-in runs in its
        // own app here.
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        ComponentsInit_BusinessFeatureadReward.init(app);
        // The page lets go of the login binding when it closes.
        ComponentsManager.register(LoginComponent.class, (LoginComponent) Proxy.newProxyInstance(
                LoginComponent.class.getClassLoader(), new Class<?>[]{LoginComponent.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));

        final List<String> events = new ArrayList<>();
        final List<RewardCallbackInfo> infos = new ArrayList<>();
        TubeRewardCallback callback = new TubeRewardCallback() {
            @Override
            public void onRewardSuccess(RewardCallbackInfo info) {
                events.add("success");
            }

            @Override
            public void onRewardFail(RewardCallbackInfo info) {
                events.add("fail");
                infos.add(info);
            }

            @Override
            public void onRewardClose(RewardCallbackInfo info) {
                events.add("close");
                infos.add(info);
            }
        };
        TubeRewardInfo rewardInfo = TubeRewardInfo.obtain().setPosId(12345L).setRewardStyle(0);

        ((RewardAdComponent) ComponentsManager.get(RewardAdComponent.class)).showRewardVideoAd(callback, rewardInfo);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.RewardAdVideoActivityProxy.class.getName(),
                started.getComponent().getClassName());
        Shell page = Robolectric.buildActivity(Shell.class, started).setup().get();
        PageViews.savePng(page.getWindow().getDecorView(), "reward-loading");

        // The load runs off the main thread and comes back to it.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
        assertEquals(List.of("close", "fail"), events);
        assertEquals(0, infos.get(0).getTotalSuccessCount());
    }
}
