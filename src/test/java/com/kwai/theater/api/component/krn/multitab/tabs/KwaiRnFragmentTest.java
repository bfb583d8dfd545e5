package com.kwai.theater.api.component.krn.multitab.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import com.kuaishou.krn.listener.KrnRequestListener;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.KrnFragment;
import com.kwai.theater.api.component.krn.R;

import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnTestConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The multi-tab container's page host: KwaiRnFragment shows its launch model's page as a
 * KrnFragment and hands it what its owner set before that page existed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KwaiRnFragmentTest {

    /** The program starts KRN (KrnManager.initialize) before any page opens; no switch is on. */
    @Before
    public void startKrn() {
        KrnInternalManager.init(KrnTestConfig.builder().build());
    }

    @Test
    public void showsItsPageAndHandsItWhatWasSetBefore() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        KwaiRnFragment host = KwaiRnFragment.newInstance(
                new LaunchModel.Builder().setBundleId("XifanDemo").setComponentName("Tab").build());
        List<String> heard = new ArrayList<>();
        host.addRequestListener(new KrnRequestListener() {
            @Override
            public void onPageResume() {
                heard.add("resume");
            }
        });
        List<Boolean> closes = new ArrayList<>();
        host.setCloseHandler(immediately -> closes.add(immediately));

        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ShadowLooper.idleMainLooper();

        Fragment page = host.getChildFragmentManager().findFragmentById(R.id.krn_content_view);
        assertTrue(page instanceof KrnFragment);
        assertEquals("XifanDemo", ((KrnFragment) page).getLaunchModel().getBundleId());
        assertEquals(List.of("resume"), heard);

        // The close handler set on the host answers for the page: the activity stays.
        ((KrnFragment) page).close(true);
        assertEquals(List.of(true), closes);
        assertFalse(activity.isFinishing());
    }
}
