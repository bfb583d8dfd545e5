package com.velbeno.gifshow.push.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The app badge (the push service's NotificationBadgeInterceptor calls KwaiHomeBadger) goes out in
 * the protocol of the launcher that is home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KwaiHomeBadgerTest {

    @Test
    public void badgeTakesTheHomeLaunchersProtocol() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName home = new ComponentName("com.asus.launcher", "com.asus.launcher.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);

        // The start hands Azeroth the host's logger (AzerothServiceManager); here one that keeps
        // the events.
        List<Object> events = new ArrayList<>();
        Azeroth.get().setLogger((IKwaiLogger) Proxy.newProxyInstance(IKwaiLogger.class.getClassLoader(),
                new Class<?>[]{IKwaiLogger.class}, (proxy, method, args) -> {
                    if (args != null) {
                        events.add(args[0]);
                    }
                    return null;
                }));

        KwaiHomeBadger.INSTANCE.setupPackageInfo(app, Activity.class);
        KwaiHomeBadger.INSTANCE.showAppBadge(app, 3, null);
        KwaiHomeBadger.INSTANCE.removeAppBadge(app, null);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", sent.get(0).getAction());
        assertEquals(3, sent.get(0).getIntExtra("badge_count", -1));
        assertEquals(Activity.class.getName(), sent.get(0).getStringExtra("badge_count_class_name"));
        assertEquals(0, sent.get(1).getIntExtra("badge_count", -1));
        // The first success is reported once.
        assertEquals(1, events.size());
    }
}
