package com.velbeno.gifshow.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.gifshow.log.model.LogPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client log as the start sets it up (InitManager calls LoggerSingleton.init): it follows the
 * application's activities, and what the app logs reaches the log's listeners stamped with the
 * page it happened on.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (LoggerSingleton's package instrumented, nothing shadowed): the log is one per
// process and follows the application it was made on, so a log that an earlier test made would
// neither see this test's activities nor start without pages.
@Config(application = android.app.Application.class,
        instrumentedPackages = "com.kwai.theater.framework.core.logging")
public class LogManagerTest {

    private static LogPage page(String name) {
        return LogPage.builder().setPage2(name).setCategory(1).build();
    }

    @Test
    public void eventsReachTheLogWithTheirPage() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        LoggerSingleton.init();
        ILogManager log = LoggerSingleton.get();
        List<ClientLog.ReportEvent> events = new ArrayList<>();
        log.addOnEventAddedListener(events::add);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        log.setCurrentPage(page("FEED"));
        log.setCurrentPage(page("DRAMA_DETAIL"));
        ClientEvent.ClickEvent click = new ClientEvent.ClickEvent();
        log.logEvent("", click, null);
        log.logCustomEvent("key", "value");

        // FEED entered, FEED left, DRAMA_DETAIL entered, the click, the custom event
        assertEquals(5, events.size());
        ClientEvent.ShowEvent enter = events.get(2).eventPackage.showEvent;
        assertEquals("DRAMA_DETAIL", enter.urlPackage.page2);
        assertEquals("FEED", enter.referUrlPackage.page2);
        assertEquals(2, events.get(1).eventPackage.showEvent.type);
        ClientEvent.ClickEvent logged = events.get(3).eventPackage.clickEvent;
        assertEquals("DRAMA_DETAIL", logged.urlPackage.page2);
        assertEquals("FEED", logged.referUrlPackage.page2);
        assertEquals("key", events.get(4).statPackage.customStatEvent.key);
        assertEquals(log.getSessionId(), events.get(4).sessionId);
        assertEquals("FEED", log.getSourceTopPage());
        assertNotNull(log.getActiveStack());

        // A bridge's pending entry tags become a record of the sub-page that consumes them, until
        // it pops.
        ILogPage detail = new ILogPage.Adapter() {
            @Override
            public String getPage2() {
                return "DRAMA_DETAIL";
            }

            @Override
            public Activity getHostActivity() {
                return activity.get();
            }
        };
        ImmutableMap<String, JsonElement> tag = ImmutableMap.of("src", new JsonPrimitive("banner"));
        log.setPendingEntryTags(activity.get(), detail, Collections.singletonList(tag));
        log.pushRecordAndUpdate(activity.get(), detail, "sub");
        assertTrue(log.isRecordInStack(activity.get(), detail, "sub"));
        assertEquals(Collections.singletonList(tag), log.getEntryTags(activity.get(), detail, "sub"));
        assertTrue(log.getEntryTagList().contains(tag));

        log.popRecordsSinceAndUpdate(activity.get(), detail, "sub");
        assertFalse(log.isRecordInStack(activity.get(), detail, "sub"));
        assertFalse(log.getEntryTagList().contains(tag));

        activity.pause().stop().destroy();
        assertTrue(log.getAllStacks().isEmpty());
    }
}
