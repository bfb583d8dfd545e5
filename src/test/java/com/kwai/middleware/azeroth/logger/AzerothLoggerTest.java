package com.kwai.middleware.azeroth.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDKs' and pages' log calls reach the log pipe that the host hands to azeroth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AzerothLoggerTest {
  private final Recorder mRecorder = new Recorder();

  @Before
  public void setUp() {
    Azeroth.get().setLogger(mRecorder);
  }

  @After
  public void tearDown() {
    Azeroth.get().setLogger(null);
  }

  @Test
  public void sdkStatisticGoesToTheHostLogger() {
    new KwaiLoggerHelper("push").logSdkInitDuration("push", 120);
    new KwaiLoggerHelper("push").logSdkInitDuration("push", 0);

    assertEquals(1, mRecorder.statEvents.size());
    CustomStatEvent event = mRecorder.statEvents.get(0);
    assertEquals("sdk_init_duration_push", event.key());
    assertEquals("120", event.value());
    assertEquals("push", event.commonParams().sdkName());
  }

  @Test
  public void pageEntryTagIsKeptByTheHostLogger() {
    new JsBridgeLogger(true).handleJSInterfaceParams("{\"type\":\"setPendingEntryTag\",\"params\":"
        + "{\"entryTag\":{\"channel\":\"push\"},\"urlPage\":{\"page\":\"home\",\"page2\":\"TUBE_HOME\"}}}");

    EntryTagHolder holder = mRecorder.pendingEntryTags.get(0);
    assertEquals("TUBE_HOME", holder.pageTag().pageName());
    assertTrue(holder.pageTag().pageIdentity().length() > 0);
    assertEquals("push", holder.tagMapList().get(0).get("channel").getAsString());
  }

  @Test
  public void pageEventIsBuiltFromItsData() {
    new JsBridgeLogger(true).handleJSInterfaceParams("{\"type\":\"addCustomEvent\",\"data\":"
        + "{\"key\":\"click\",\"value\":{\"id\":3},\"biz\":\"tube\",\"serviceName\":\"web\"}}");

    CustomEvent event = mRecorder.customEvents.get(0);
    assertEquals("click", event.key());
    assertEquals("{\"id\":3}", event.value());
    assertEquals("web", event.commonParams().sdkName());
    assertEquals("H5", event.commonParams().container());
  }

  @Test
  public void unknownCallIsDroppedUnlessTheLoggerThrows() {
    new JsBridgeLogger(false).handleJSInterfaceParams("{\"type\":\"noSuchCall\"}");
    assertTrue(mRecorder.customEvents.isEmpty());
    try {
      new JsBridgeLogger(true).handleJSInterfaceParams("{\"type\":\"noSuchCall\"}");
      throw new AssertionError("expected the call to be refused");
    } catch (IllegalArgumentException expected) {
      assertNull(mRecorder.consumedPage);
    }
  }

  private static final class Recorder implements IKwaiLogger {
    final List<CustomEvent> customEvents = new ArrayList<>();
    final List<CustomStatEvent> statEvents = new ArrayList<>();
    final List<EntryTagHolder> pendingEntryTags = new ArrayList<>();
    PageTag consumedPage;

    @Override public void addCustomEvent(CustomEvent event) { customEvents.add(event); }
    @Override public void addCustomStatEvent(CustomStatEvent event) { statEvents.add(event); }
    @Override public void addCustomProtoEvent(CustomProtoEvent event) { }
    @Override public void addExceptionEvent(String sdkName, String subBiz, Throwable throwable) { }
    @Override public void setPendingEntryTag(EntryTagHolder holder) { pendingEntryTags.add(holder); }
    @Override public void consumeEntryTag(@Nullable PageTag pageTag, String subPage) { consumedPage = pageTag; }
    @Override public void clearEntryTag(@Nullable PageTag pageTag, String subPage, boolean containSelf) { }
    @Override public List<Map<String, JsonElement>> getEntryTags() { return new ArrayList<>(); }
  }
}
