package com.google.android.material.appbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.kwai.theater.api.component.krn.ResourceIds;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabStickyConfig;
import com.velbeno.utility.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-tab header's sticky view: once the page's sticky config is set, each rendering of the
 * React view with that nativeID reaches the behavior, which registers again for the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KrnMultiTabBehaviorStickyTest {

    @Test
    public void eachRenderOfTheStickyViewReachesTheBehavior() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfig.setApplicationContext(app);
        final List<View> found = new ArrayList<>();
        KrnMultiTabBehavior behavior = new KrnMultiTabBehavior(new AppBarBehaviorParams()) {
            @Override
            public void onViewFound(View tagStickyView) {
                found.add(tagStickyView);
                super.onViewFound(tagStickyView);
            }
        };
        KrnMultiTabStickyConfig config = new KrnMultiTabStickyConfig();
        config.nativeId = "tabBar";
        config.targetPosition = 100;
        config.stickyOffset = 44;
        behavior.setOlyStickyConfig(config);

        View other = new View(app);
        other.setTag(ResourceIds.view_tag_native_id, "banner");
        View sticky = new View(app);
        sticky.setTag(ResourceIds.view_tag_native_id, "tabBar");

        // React Native reports each view with a nativeID as it renders.
        ReactFindViewUtil.notifyViewRendered(other);
        ReactFindViewUtil.notifyViewRendered(sticky);
        ReactFindViewUtil.notifyViewRendered(sticky);

        assertEquals(2, found.size());
        assertSame(sticky, found.get(1));
    }
}
