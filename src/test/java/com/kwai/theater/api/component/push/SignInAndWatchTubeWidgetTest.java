package com.kwai.theater.api.component.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.R;
import com.kwai.theater.SmsSignIn;
import com.kwai.theater.framework.core.LoginManager;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The home-screen widget on the program's start: the system's update broadcast reaches the
 * manifest's provider, which hands it to the plug-in (data service, push component); for a
 * signed-in user who has not signed in today the host's push service fills the sign-in view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SignInAndWatchTubeWidgetTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @After
    public void signOut() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void updateBroadcastFillsThePlacedWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmsSignIn.signIn("13800000001");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, SignInAndWatchTubeWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).addBoundWidget(7, info);
        assertNull(shadowOf(manager).getViewFor(7));

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(shadowOf(manager).getViewFor(7).findViewById(R.id.app_host_widget_sign_in_default_text));
    }
}
