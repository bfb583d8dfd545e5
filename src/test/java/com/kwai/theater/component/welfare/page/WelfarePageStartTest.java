package com.kwai.theater.component.welfare.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.CardEngine;
import com.kwai.theater.PageViews;
import com.kwai.theater.SchemeActivity;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.core.offline.api.tk.TachikomaComponents;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The welfare page from the program's start, as the home's welfare tab (the welfare component's
 * tab fragment) and as the welfare activity a source opens: its TK page is loaded into the page's
 * welfare root with the entry it came from, and the loading view goes. A page the TK engine does not
 * render shows the error view, whose retry loads the page again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelfarePageStartTest {

    private ActivityController<HomeActivity> mHome;
    private TachikomaComponents mEngine;
    private boolean mRenders = true;
    private final CardEngine mCardEngine = new CardEngine(context -> mRenders ? new View(context) : null);

    @BeforeClass
    public static void beforeApplication() {
        appserver.AppServer.start();
    }

    @Before
    public void start() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xifan://theater/home"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).create().get();
        mHome = Robolectric.buildActivity(HomeActivity.class, Shadows.shadowOf(scheme).getNextStartedActivity());
        mHome.setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        mEngine = ComponentsManager.get(TachikomaComponents.class);
        ComponentsManager.register(TachikomaComponents.class, mCardEngine);
    }

    @After
    public void stop() {
        ComponentsManager.register(TachikomaComponents.class, mEngine);
        mHome.pause().stop().destroy();
    }

    @Test
    public void welfareTabLoadsTheWelfarePageAsTheHomeTab() {
        BaseKSFragment tab = ComponentsManager.get(WelfareComponent.class).getWelfareFragment();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab.getFragment()).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertCardShown(tab.getFragment().getView());
        assertEquals(true, mCardEngine.env.get("isFromHomePage"));
        assertEquals("home_page", mCardEngine.env.get("openSource"));
        host.pause().stop().destroy();
    }

    @Test
    public void welfareActivityLoadsTheWelfarePageWithItsSource() {
        ComponentsManager.get(WelfareComponent.class).launchWelfareActivity(mHome.get(), "mine_tab");
        Intent started = Shadows.shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.WelfareActivityProxy.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.WelfareActivityProxy> page =
                Robolectric.buildActivity(ProxyFragmentActivity.WelfareActivityProxy.class, started).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertCardShown(page.get().getWindow().getDecorView());
        assertEquals(false, mCardEngine.env.get("isFromHomePage"));
        assertEquals("mine_tab", mCardEngine.env.get("openSource"));
        page.pause().stop().destroy();
    }

    @Test
    public void failedWelfarePageRetriesFromItsErrorView() {
        mRenders = false;
        ComponentsManager.get(WelfareComponent.class).launchWelfareActivity(mHome.get(), "mine_page");
        ActivityController<ProxyFragmentActivity.WelfareActivityProxy> page = Robolectric.buildActivity(
                ProxyFragmentActivity.WelfareActivityProxy.class, Shadows.shadowOf(mHome.get()).getNextStartedActivity()).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = page.get().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.welfare_root).getVisibility());
        assertNotNull(PageViews.find(root, "网络不给力，请点击重试"));
        assertEquals(View.VISIBLE, root.findViewById(com.kwai.theater.component.base.R.id.detail_home_title_bar_back).getVisibility());
        PageViews.savePng(root, "welfare-error");

        mRenders = true;
        PageViews.tap(PageViews.find(root, "重试"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertCardShown(root);
        page.pause().stop().destroy();
    }

    private void assertCardShown(View page) {
        assertEquals("CommercialXifanWelfarePage", mCardEngine.templateId);
        ViewGroup root = page.findViewById(R.id.welfare_root);
        assertSame(root, mCardEngine.card.getParent());
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_page_loading).getVisibility());
    }
}
