package com.kwai.theater.component.welfare.floatView;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.welfare.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A welfare link (schemeType 1) from the start: the home asks the app server for the link's float
 * task, and a coin task comes up over the home with its first stage's coins; once the stage's
 * time has passed, the stage is reported finished and the float marks it done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class CoinTaskLinkStartTest {

    @BeforeClass
    public static void startServer() {
        appserver.AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        FloatAutoLayoutManager.INSTANCE.taskFinish();
        appserver.AppServer.stop();
    }

    @Test
    public void welfareLinkShowsItsCoinTaskOverTheHome() throws Exception {
        ActivityController<HomeActivity> home = PageViews.startHome("xifan://theater/home?schemeType=1&taskId=1");
        View root = home.get().getWindow().getDecorView();
        PageViews.await(() -> PageViews.find(root, CoinTaskFloatView.class) != null);
        TextView coins = PageViews.find(root, CoinTaskFloatView.class).findViewById(R.id.motivate_number);
        assertEquals("+100", coins.getText().toString());

        // After the stage's 30 seconds the stage is reported finished, and the server takes the report.
        PageViews.await(Duration.ofSeconds(1), () -> "已完成".equals(coins.getText().toString()));
        home.pause().stop().destroy();
    }

    @Test
    public void welfareLinkCoinTaskIsVisible() throws Exception {
        FloatAutoLayoutManager.INSTANCE.taskFinish();
        ActivityController<HomeActivity> home = PageViews.startHome("xifan://theater/home?schemeType=1&taskId=1");
        View root = home.get().getWindow().getDecorView();
        PageViews.await(() -> PageViews.find(root, CoinTaskFloatView.class) != null);
        assertEquals(View.VISIBLE, PageViews.find(root, CoinTaskFloatView.class).getVisibility());
        home.pause().stop().destroy();
        FloatAutoLayoutManager.INSTANCE.taskFinish();
    }
}
