package com.kwai.theater.api.component.krn.multitab.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnTestConfig;
import com.kuaishou.krn.page.KrnActivity;
import com.kwai.kop.Kop;
import com.kwai.theater.api.component.krn.KRNServiceManager;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.init.KRNKopConfigProvider;
import com.kwai.theater.api.core.constant.ApiEnv;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The KRN host service opens a page that asks for the multi-tab container (useMultiTabContainer)
 * in KrnMultiTabActivity, which shows it in a KrnMultiTabFragment; another page opens in KrnActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KrnMultiTabActivityTest {

    /** The program starts Kop and KRN (KDSInitModule) before any page opens; no switch is on. */
    @Before
    public void startKrn() {
        ApiEnv.sApplication = RuntimeEnvironment.getApplication();
        Kop.INSTANCE.init(KRNKopConfigProvider.INSTANCE.get());
        KrnInternalManager.init(KrnTestConfig.builder().build());
    }

    @Test
    public void aMultiTabPageOpensInTheMultiTabContainer() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KRNServiceManager.getInstance().showRNActivityWithParam(caller, "XifanDemo", "Main",
                Collections.singletonMap("useMultiTabContainer", "true"));
        Intent multiTab = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(KrnMultiTabActivity.class.getName(), multiTab.getComponent().getClassName());

        KrnMultiTabActivity page = Robolectric.buildActivity(KrnMultiTabActivity.class, multiTab).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof KrnMultiTabFragment);

        KRNServiceManager.getInstance().showRNActivityWithParam(caller, "XifanDemo", "Main",
                Collections.singletonMap("tab", "2"));
        assertEquals(KrnActivity.class.getName(),
                Shadows.shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    /** A web url with no context, which buildTabIntentByWebUrl allows, names this page in a new task. */
    @Test
    public void aWebUrlIntentBuildsWithoutAContext() {
        Intent intent = KrnMultiTabActivity.buildTabIntentByWebUrl(null,
                "kwai://krn?bundleId=XifanDemo&componentName=Main");
        assertEquals(KrnMultiTabActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
