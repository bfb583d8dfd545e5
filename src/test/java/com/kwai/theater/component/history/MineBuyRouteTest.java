package com.kwai.theater.component.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_BusinessFeaturerecFeed;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The mine tab's purchases row goes through the feed component's route: the bought dramas' page
 * (its title bar, as the mine entry's), whose transactions link opens the transactions page, the
 * recharge-package tab first; its presenters load the list and, with nothing bought, show the
 * empty tip with the month bar hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineBuyRouteTest {

    /** The shells with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class BuyShell extends ProxyFragmentActivity.FragmentActivity10 {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            return delegate(ProxyFragmentActivity.FragmentActivity10.class);
        }
    }

    public static class TransactionsShell extends ProxyFragmentActivity.TransactionsActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            return delegate(ProxyFragmentActivity.TransactionsActivityProxy.class);
        }
    }

    private static IFragmentActivityProxy delegate(Class<?> shell) {
        try {
            return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(shell).newInstance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theBuyRouteLeadsToTheTransactionsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        // The page reads the signed-in user: a host whose Azeroth and sign-in services have no
        // account (every call answers its type's default).
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                        (proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
            }
        }));

        ComponentsInit_BusinessFeaturerecFeed.init(app);
        ComponentsManager.get(RecFeedComponent.class).gotoMineBuyActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity10.class.getName(), started.getComponent().getClassName());
        ActivityController<BuyShell> buy = Robolectric.buildActivity(BuyShell.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity buyPage = buy.get();
        assertEquals(View.VISIBLE, buyPage.findViewById(R.id.layout_title).getVisibility());
        assertEquals("已购剧集", ((TextView) buyPage.findViewById(R.id.title_content)).getText().toString());

        buyPage.findViewById(R.id.title_tv_transactions).performClick();
        Intent transactions = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TransactionsActivityProxy.class.getName(),
                transactions.getComponent().getClassName());
        ActivityController<TransactionsShell> controller =
                Robolectric.buildActivity(TransactionsShell.class, transactions).setup();
        Activity page = controller.get();
        await(() -> page.findViewById(R.id.ksad_page_loading) != null
                && page.findViewById(R.id.ksad_page_loading).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ksad_page_loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.date_container).getVisibility());

        controller.pause().stop().destroy();
        buy.pause().stop().destroy();
    }
}
