package com.kwai.theater.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What screens rest on: the app's lifecycle, view visibility and toasts. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the framework's calls alone, without the start (FrameworkStartTest runs it).
// Its own sandbox (the lifecycle package instrumented, nothing shadowed): ActivityContext is one per
// process, and an activity that an earlier test left started would keep the app in the foreground.
@Config(application = android.app.Application.class,
        instrumentedPackages = "com.kwai.theater.framework.core.lifecycle")
public class ScreenSupportTest {

    @Test
    public void lifecycleFollowsTheActivities() {
        ActivityContext.getInstance().init(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        LifecycleManager.getInstance().registerLifecycleListener(new LifecycleListenerAdapter() {
            @Override
            public void onBackToForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackToBackground() {
                events.add("background");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), LifecycleManager.getInstance().getCurrentActivity());
        assertTrue(LifecycleManager.getInstance().isForeground());
        controller.pause().stop();
        assertEquals(List.of("foreground", "background"), events);
    }

    @Test
    public void layoutTellsWhenItFirstShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KSRelativeLayout layout = new KSRelativeLayout(activity);
        List<View> shown = new ArrayList<>();
        layout.setViewVisibleListener(shown::add);
        layout.setVisibility(View.GONE);
        activity.setContentView(layout, new ViewGroup.LayoutParams(200, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shown.size());

        layout.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper();
        assertTrue(layout.checkViewVisible());
        layout.invalidate();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(layout), shown);
    }

    @Test
    public void toastsShowOnTheUiThread() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        ToastUtils.show("已开启弹幕");
        ShadowLooper.idleMainLooper();
        assertEquals("已开启弹幕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appToastShowsItsMessageInItsLayout() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        AppToastUtil.showToast("网络错误");
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.ksad_message_toast_txt);
        assertEquals("网络错误", message.getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
