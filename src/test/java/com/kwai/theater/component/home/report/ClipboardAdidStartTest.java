package com.kwai.theater.component.home.report;

import static com.kwai.theater.PageViews.await;
import static com.kwai.theater.PageViews.consent;
import static com.kwai.theater.PageViews.startHome;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.utility.ClipboardUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import appserver.AppServer;

/**
 * The home's clipboard check on the first start of the process: a copied home link (Base64) that
 * carries an adid is read once the consent is given, and the clipboard is emptied so it is not
 * read again. The check runs only for the process's first home, so this class has a sandbox of its
 * own (and gives the consent there).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.kwai.theater.api.loader", "com.kwai.theater.component.home.report"})
public class ClipboardAdidStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void copiedHomeLinkWithAnAdidIsReadAndCleared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String link = "xifan://theater/home?schemeType=1&pageType=2&adid=7";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("",
                Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8))));
        ActivityController<HomeActivity> controller = startHome("xifan://theater/home");
        consent(controller.get());

        await(() -> ClipboardUtils.getText(app).isEmpty());

        controller.pause().stop().destroy();
    }
}
