package com.kwai.theater.api.component.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.component.merchant.MerchantWebViewActivity;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewFragment;
import com.kwai.theater.api.component.web.page.half.BottomSheetDialogContainerFragment;
import com.kwai.theater.api.component.web.page.half.ContainerBottomSheetBehavior;
import com.kwai.theater.api.component.web.page.half.HalfContainerController;
import com.kwai.theater.api.core.compact.BaseKSDialogFragment;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.view.RoundCornerViewLayout;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.velbeno.utility.GlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The host's web container: a page opened as its own screen, and a page in the half-screen
 * container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebContainerTest {

    @Before
    public void setUp() {
        // What the start does with the application (KSApplication/PluginLoader, InitManager).
        ApiEnv.sApplication = RuntimeEnvironment.getApplication();
        GlobalConfig.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchedPageShowsItsUrlAndBackLeavesIt() {
        YodaWebParam param = YodaWebParam.obtain().setUrl("https://m.example.com/shop?id=7").setTitle("Shop");
        Application app = RuntimeEnvironment.getApplication();
        MerchantWebViewActivity.launch(app, param);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MerchantWebViewActivity.class.getName(), started.getComponent().getClassName());
        MerchantWebViewActivity activity = Robolectric.buildActivity(MerchantWebViewActivity.class, started).setup().get();
        KwaiYodaWebViewFragment page = (KwaiYodaWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertNotNull(page);
        assertEquals(param.url, Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("Shop", activity.getTitle().toString());

        // On its first page the back key is not taken by the page, so the screen closes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void halfPageTakesItsSettingsFromTheUrlAndItsExitClosesTheContainer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "https://m.example.com/coupon?heightRatio=0.5&enableDragHalfToFull=true";
        HalfContainerController controller = new HalfContainerController();
        KwaiYodaWebViewFragment page = KwaiYodaWebViewFragment.newInstance(YodaWebParam.obtain().setUrl(url));
        page.setJsIntefaceExternalInterceptor(() -> {
            controller.dismiss();
            return true;
        });

        BaseKSDialogFragment container = controller.showHalfContainer(url, activity, page);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(container instanceof BottomSheetDialogContainerFragment);
        ContainerBottomSheetBehavior behavior = ((BottomSheetDialogContainerFragment) container).getBehavior();
        assertNotNull(behavior);
        assertTrue(behavior.isHideable());
        int displayHeight = com.kwai.theater.api.core.util.ViewUtil.getDisplayHeight(activity);
        assertEquals(displayHeight / 2, behavior.getPeekHeight());
        assertEquals(url, Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());

        // The page's exit goes to the host's interceptor, which closes the container.
        assertTrue(page.onBackPressed());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(container.isAdded());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void halfContainerRoundsItsTopByFourDpAndClosesWithItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "https://m.example.com/coupon?heightRatio=0.5";
        KwaiYodaWebViewFragment page = KwaiYodaWebViewFragment.newInstance(YodaWebParam.obtain().setUrl(url));
        BaseKSDialogFragment container = new HalfContainerController().showHalfContainer(url, activity, page);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The controller's 4dp radius is 12px at density 3.
        RoundCornerViewLayout content = container.getView().findViewById(R.id.content_fragment);
        assertEquals(12, content.topLeftRadius);

        // The page going away closes the container around it.
        container.getChildFragmentManager().beginTransaction().remove(page).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(container.isAdded());
    }
}
