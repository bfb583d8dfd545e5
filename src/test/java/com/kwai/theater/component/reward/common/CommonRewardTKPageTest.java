package com.kwai.theater.component.reward.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.CardEngine;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.common.Callback;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.core.service.PluginDataService;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.reward.KMPRewardAdManager;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.RewardAdManagerCallback;
import com.kwai.theater.component.reward.base.RewardAdInteractionListenerAdapter;
import com.kwai.theater.component.reward.network.request.model.OutUnionRewardAd;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reward page of a union (YLH) ad, made as the reward manager makes it (RewardAd.getFragment):
 * its card presenter binds the TK card, and when the card tells it "hasReward" the page hands the
 * server check's extra and bid info to the ad's owner as the verified reward; a click on the card's
 * ad ("convert") reaches the owner; a back press on the page goes to the card's back-press listener
 * as its action. A "see again" popup stored for the verified reward is found by the page's card and the reward manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonRewardTKPageTest {

    @Test
    public void cardHasRewardVerifiesTheReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        CardEngine engine = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, engine);

        final List<String> events = new ArrayList<>();
        OutUnionRewardAd rewardAd = ylhAd();
        rewardAd.setRewardAdInteractionListener(new RewardAdInteractionListenerAdapter() {
            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onRewardVerify(String extInfo, String bidInfo) {
                events.add("verify " + extInfo + " " + bidInfo);
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });
        BaseKSFragment page = rewardAd.getFragment(TubeRewardInfo.obtain().setPosId(1001L));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page.getFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CommercialXifanKwaiNeoCard", engine.templateId);

        engine.call("hasReward", "{\"severCheckResult\":1,\"extInfo\":\"task-ext\",\"bidInfo\":\"bid-1\"}", new ArrayList<>());
        assertEquals(List.of("impression", "verify task-ext bid-1"), events);

        // A click on the card's ad ("convert") reaches the page, which tells the ad's owner.
        engine.call("convert", "{\"needConvert\":true}", new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("impression", "verify task-ext bid-1", "clicked"), events);

        // The card listens for back presses: the page keeps the press and hands the card its action.
        List<String> backPresses = new ArrayList<>();
        engine.call("registerBackPressedListener", "{}", backPresses);
        assertTrue(page.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("{\"action\":\"backPressed\"}"), backPresses);
        assertFalse(activity.isFinishing());
    }

    /**
     * The reward manager shows the ad's page; the card verifies the reward, the reward's KRN page
     * stores its "see again" popup under the reward's session (PluginDataService, the data service
     * its bridge calls), and the card's getSeeAgainData and the manager's next round find it.
     */
    @Test
    public void storedSeeAgainPopupIsFoundForTheVerifiedReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // What the plug-in's start puts: the plug-in runs in its own app here.
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        CardEngine engine = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, engine);
        List<RewardCallbackInfo> verified = new ArrayList<>();
        TubeRewardInfo rewardInfo = TubeRewardInfo.obtain().setPosId(1001L).setRewardStyle(0);
        KMPRewardAdManager manager = new KMPRewardAdManager(rewardInfo, (RewardAdManagerCallback) Proxy.newProxyInstance(
                RewardAdManagerCallback.class.getClassLoader(), new Class<?>[]{RewardAdManagerCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onRewardVerified")) {
                        verified.add((RewardCallbackInfo) args[0]);
                    }
                    return null;
                }));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        manager.showRewardVideoAd(false, 0L, ylhAd(), host.mPage);
        shadowOf(Looper.getMainLooper()).idle();
        engine.call("hasReward", "{\"severCheckResult\":1}", new ArrayList<>());
        assertEquals(1, verified.size());

        JSONObject data = verified.get(0).toJson().put("seeAgainPopupInfo", new JSONObject("{\"data\":{\"amount\":88}}"));
        List<Object> stored = new ArrayList<>();
        new PluginDataService().rewardStoreSeeAgain(data.toString(), new Callback() {
            @Override
            public void onSuccess(Object result) {
                stored.add(result);
            }

            @Override
            public void onFail(String code, String message) {
                stored.add(code);
            }
        });
        assertEquals(List.of(true), stored);
        List<String> popups = new ArrayList<>();
        engine.call("getSeeAgainData", "{}", popups);
        assertEquals(88, new JSONObject(popups.get(0)).getJSONObject("data").getInt("amount"));
        manager.watchAnotherAd();
        assertEquals(88, rewardInfo.amount);
    }

    /**
     * Episode unlock with one episode left: "see one more" on the card uses it up, and the owner is
     * told to close once, not a second time by the next round's start.
     */
    @Test
    public void seeOneMoreWithNothingLeftToUnlockClosesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        CardEngine engine = new CardEngine();
        ComponentsManager.register(TachikomaComponents.class, engine);
        List<String> closes = new ArrayList<>();
        TubeRewardInfo rewardInfo = TubeRewardInfo.obtain().setPosId(1001L).setRewardStyle(1)
                .setUnlockCount(1).setMaxUnlockEpisodeCount(1).setSeeOneMoreUnlockCount(1);
        KMPRewardAdManager manager = new KMPRewardAdManager(rewardInfo, (RewardAdManagerCallback) Proxy.newProxyInstance(
                RewardAdManagerCallback.class.getClassLoader(), new Class<?>[]{RewardAdManagerCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onNeedClose")) {
                        closes.add(method.getName());
                    }
                    return null;
                }));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        manager.showRewardVideoAd(false, 0L, ylhAd(), host.mPage);
        shadowOf(Looper.getMainLooper()).idle();

        engine.call("seeOneMore", "{\"enableSeeOneMore\":true}", new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closes.size());
    }

    private static OutUnionRewardAd ylhAd() {
        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
        thirdAdInfo.adType = 4;
        thirdAdInfo.posId = "1001";
        thirdAdInfo.ylhLoadAdClass = Proxy.newProxyInstance(IHostGdtAdFeed.class.getClassLoader(),
                new Class<?>[]{IHostGdtAdFeed.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        return new OutUnionRewardAd(thirdAdInfo);
    }

    /** A page that holds the reward's container, laid out as the reward activity lays it out. */
    public static class Host extends ProxyFragmentActivity.RewardAdVideoActivityProxy {
        BaseKSFragmentActivity mPage;

        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            mPage = new BaseKSFragmentActivity() {
                @Override
                public String getPageName() {
                    return "RewardHost";
                }

                @Override
                public void onCreate(Bundle bundle) {
                    super.onCreate(bundle);
                    setContentView(R.layout.ksad_activity_reward_layout);
                }
            };
            return mPage;
        }
    }
}
