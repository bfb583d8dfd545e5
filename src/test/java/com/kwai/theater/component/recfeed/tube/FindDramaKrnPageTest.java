package com.kwai.theater.component.recfeed.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.page.KrnReactContainerView;
import com.kwai.theater.SchemeActivity;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/**
 * The home's find-drama page from the program's start: once the privacy consent is confirmed, its
 * fragment shows its KRN page as a view in its container, and the page's load, finding no bundle
 * installed, ends in KRN's load error instead of an engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class FindDramaKrnPageTest {

    @BeforeClass
    public static void beforeApplication() {
        appserver.AppServer.start();
        // The live-ad registration (ComponentsInitRest) is not in the build yet: until it is, the
        // feed's live-ad hook is a component that adds nothing.
        ComponentsManager.register(LiveAdComponent.class, (LiveAdComponent) Proxy.newProxyInstance(
                LiveAdComponent.class.getClassLoader(), new Class<?>[]{LiveAdComponent.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == Class.class ? LiveAdComponent.class : null));
    }

    @Test
    public void findDramaShowsItsKrnPageWhichEndsInTheLoadErrorWithoutItsBundle() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xifan://theater/home"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).create().get();
        Intent home = Shadows.shadowOf(scheme).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home);
        HomeActivity activity = controller.setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        activity.getWindow().getDecorView()
                .findViewById(com.kwai.theater.component.home.R.id.ksad_tube_privacy_confirm_view).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        FindDramaFragment findDrama = find(activity.getSupportFragmentManager().getFragments());
        assertNotNull(findDrama);
        ViewGroup container = findDrama.getView().findViewById(R.id.root_container).findViewById(R.id.container);
        KrnReactContainerView page = (KrnReactContainerView) container.getChildAt(0);
        KrnContext krnContext = page.getKrnDelegate().getKrnContext();
        assertEquals("CommercialXifanFindDrama", krnContext.getBundleId());
        assertEquals(activity, page.getActivity());
        assertNotNull(page.getKrnDelegate().getReactRootView());
        // The bundle store holds no bundle for it: the load stops before an engine is taken.
        assertNull(krnContext.getKrnReactInstance());
        assertTrue(ShadowLog.getLogsForTag("KRN").stream().anyMatch(
                log -> log.msg.contains("bundle CommercialXifanFindDrama is not installed")));

        controller.pause().stop().destroy();
    }

    private static FindDramaFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ProxyFragment
                    && ((ProxyFragment) fragment).getCurDelegate() instanceof FindDramaFragment) {
                return (FindDramaFragment) ((ProxyFragment) fragment).getCurDelegate();
            }
            FindDramaFragment child = find(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
