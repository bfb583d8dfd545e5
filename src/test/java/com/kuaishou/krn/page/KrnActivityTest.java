package com.kuaishou.krn.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.kuaishou.krn.delegate.KrnDelegate;
import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.model.LaunchModel;
import com.kwai.theater.api.component.krn.KrnRouteActivity;

import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnTestConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A KRN page link opens KrnActivity with the link's launch model, and the activity's page loads
 * the bundle and component the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KrnActivityTest {

    /** The program starts KRN (KrnManager.initialize) before any page opens; no switch is on. */
    @Before
    public void startKrn() {
        KrnInternalManager.init(KrnTestConfig.builder().build());
    }

    @Test
    public void aPageLinkOpensThePageOfItsBundle() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("AppScheme://xifan?bundleId=XifanDemo&componentName=Main&tab=2"));
        Activity route = Robolectric.buildActivity(KrnRouteActivity.class, link).setup().get();
        Intent pageIntent = Shadows.shadowOf(route).getNextStartedActivity();
        assertEquals(KrnActivity.class.getName(), pageIntent.getComponent().getClassName());

        ActivityController<KrnActivity> page = Robolectric.buildActivity(KrnActivity.class, pageIntent).setup();
        KrnFragment fragment = (KrnFragment) page.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        KrnDelegate delegate = fragment.getKrnDelegate();
        assertEquals("XifanDemo", delegate.getKrnContext().getBundleId());
        assertEquals("Main", delegate.getKrnContext().getComponentName());
        assertEquals("2", delegate.getLaunchModel().getLaunchOptions().getString("tab"));
        assertSame(fragment, delegate.getKrnContext().getKrnView());
        assertEquals("XifanDemo", delegate.getReactRootView().getBundleId());
        // No React instance runs the page here, so back stays with the activity.
        assertFalse(fragment.onBackPressed());
    }

    @Test
    public void aPagesRequestListenersFollowItsActivity() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.kwai.theater", KrnActivity.class.getName());
        intent.putExtra("rn_launch_model", new LaunchModel.Builder().setBundleId("XifanDemo").setComponentName("Main").build());
        ActivityController<KrnActivity> page = Robolectric.buildActivity(KrnActivity.class, intent).setup();
        KrnContainer container = (KrnContainer) page.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        List<String> heard = new ArrayList<>();
        container.addRequestListener(new KrnRequestListener() {
            @Override
            public void onPagePause() {
                heard.add("pause");
            }

            @Override
            public void onPageResume() {
                heard.add("resume");
            }

            @Override
            public void onPageDestroy() {
                heard.add("destroy");
            }
        });

        page.pause().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), heard);
    }
}
