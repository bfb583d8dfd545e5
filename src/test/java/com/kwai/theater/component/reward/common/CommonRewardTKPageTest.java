package com.kwai.theater.component.reward.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.CardEngine;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.reward.base.RewardAdInteractionListenerAdapter;
import com.kwai.theater.component.reward.network.request.model.OutUnionRewardAd;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reward page of a union (YLH) ad, made as the reward manager makes it (RewardAd.getFragment):
 * its card presenter binds the TK card, and when the card tells it "hasReward" the page hands the
 * server check's extra and bid info to the ad's owner as the verified reward; a back press on the
 * page goes to the card's back-press listener as its action.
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

        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
        thirdAdInfo.adType = 4;
        thirdAdInfo.posId = "1001";
        thirdAdInfo.ylhLoadAdClass = Proxy.newProxyInstance(IHostGdtAdFeed.class.getClassLoader(),
                new Class<?>[]{IHostGdtAdFeed.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        final List<String> events = new ArrayList<>();
        OutUnionRewardAd rewardAd = new OutUnionRewardAd(thirdAdInfo);
        rewardAd.setRewardAdInteractionListener(new RewardAdInteractionListenerAdapter() {
            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onRewardVerify(String extInfo, String bidInfo) {
                events.add("verify " + extInfo + " " + bidInfo);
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

        // The card listens for back presses: the page keeps the press and hands the card its action.
        List<String> backPresses = new ArrayList<>();
        engine.call("registerBackPressedListener", "{}", backPresses);
        assertTrue(page.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("{\"action\":\"backPressed\"}"), backPresses);
        assertFalse(activity.isFinishing());
    }
}
