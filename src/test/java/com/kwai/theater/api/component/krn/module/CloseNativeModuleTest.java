package com.kwai.theater.api.component.krn.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnTestConfig;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.KrnActivity;
import com.kwai.theater.api.core.activity.ActivityContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's JavaScript calls closeModule.popToPage through the bridge: the KRN pages among the top
 * pages close, other pages count but stay open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloseNativeModuleTest {

    /** The program starts KRN (KrnManager.initialize) before any page opens; no switch is on. */
    @Before
    public void startKrn() {
        KrnInternalManager.init(KrnTestConfig.builder().build());
    }

    private static KrnActivity openPage(String bundleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KrnActivity.class);
        intent.putExtra("rn_launch_model", new LaunchModel.Builder().setBundleId(bundleId).setComponentName("Main").build());
        return Robolectric.buildActivity(KrnActivity.class, intent).setup().get();
    }

    @Test
    public void popKrnPageCountClosesOnlyKrnPagesAmongTheTopOnes() {
        ActivityContext.getInstance().init(RuntimeEnvironment.getApplication());
        KrnActivity first = openPage("First");
        KrnActivity second = openPage("Second");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();

        new CloseNativeModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .popToPage(JavaOnlyMap.of("popKrnPageCount", 2));

        assertTrue(second.isFinishing());
        assertFalse(other.isFinishing());
        assertFalse(first.isFinishing());
    }
}
