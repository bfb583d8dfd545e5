package com.kuaishou.android.vader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.uploader.ChannelNodeItem;
import com.kuaishou.android.vader.uploader.LogChannelConfig;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;
import com.kuaishou.android.vader.uploader.VaderConfig;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VaderTest {
  private static final String DB = "vader_test_log";

  static class RecordingUploader implements LogUploader {
    final BlockingQueue<List<LogRecord>> batches = new LinkedBlockingQueue<>();
    volatile UploadResult next = UploadResult.create(true, LogPolicy.NORMAL, 0L);

    @Override
    public UploadResult upload(List<LogRecord> logRecords, UploadInfo uploadInfo) {
      // Read before the batch is handed over: the test sets the next result once it has the batch.
      UploadResult result = next;
      batches.add(new ArrayList<>(logRecords));
      return result;
    }
  }

  private final Context context = RuntimeEnvironment.getApplication();
  private final Logger logger = new Logger() {
    @Override
    public void event(String eventType, String message) {}

    @Override
    public void exception(Exception e) {
      throw new AssertionError(e);
    }

    @Override
    public void logCustomEvent(String action, String customInfo) {}
  };

  private Vader newVader(RecordingUploader uploader) {
    Map<Channel, ChannelNodeItem> channels = new HashMap<>();
    channels.put(Channel.NORMAL,
        ChannelNodeItem.create(Channel.NORMAL, LogChannelConfig.create(0L, 10L, 10L, 40L), uploader));
    return new Vader(context, (c, name, mode) -> c.getSharedPreferences(name, mode),
        VaderConfig.create(DB, channels, VaderSwitch.create(false, false, false), logger));
  }

  private static ClientLog.ReportEvent clickOn(String page2, String action2) {
    ClientEvent.ClickEvent click = new ClientEvent.ClickEvent();
    click.urlPackage = new ClientEvent.UrlPackage();
    click.urlPackage.page2 = page2;
    click.elementPackage = new ClientEvent.ElementPackage();
    click.elementPackage.action2 = action2;
    ClientLog.ReportEvent event = new ClientLog.ReportEvent();
    event.eventPackage = new ClientEvent.EventPackage();
    event.eventPackage.clickEvent = click;
    event.clientTimestamp = 1234L;
    return event;
  }

  private List<LogRecord> stored() {
    return new LogRecordDatabase(context, DB).query(Channel.NORMAL, 0, Integer.MAX_VALUE, 10);
  }

  @Test
  public void reportEventIsUploadedOnItsChannelAndLeavesTheStoreOnSuccess() throws Exception {
    RecordingUploader uploader = new RecordingUploader();
    newVader(uploader).addLog(clickOn("HOME", "CLICK_PLAY"), Channel.NORMAL, "click");

    List<LogRecord> batch = uploader.batches.poll(30, TimeUnit.SECONDS);
    assertNotNull(batch);
    assertEquals(1, batch.size());
    assertEquals(1, batch.get(0).channelSeqId());
    ClientLog.ReportEvent sent = ClientLog.ReportEvent.parseFrom(batch.get(0).payload());
    assertEquals("HOME", sent.eventPackage.clickEvent.urlPackage.page2);
    assertEquals("CLICK_PLAY", sent.eventPackage.clickEvent.elementPackage.action2);
    assertEquals(1234L, sent.clientTimestamp);

    long deadline = System.currentTimeMillis() + 5000;
    while (!stored().isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertTrue(stored().isEmpty());
  }

  @Test
  public void failedUploadKeepsTheLogAndSendsItAgain() throws Exception {
    RecordingUploader uploader = new RecordingUploader();
    uploader.next = UploadResult.create(false, LogPolicy.NORMAL, 0L);
    newVader(uploader).addLog(clickOn("HOME", "A"), Channel.NORMAL, "click");

    List<LogRecord> first = uploader.batches.poll(30, TimeUnit.SECONDS);
    uploader.next = UploadResult.create(true, LogPolicy.NORMAL, 0L);
    List<LogRecord> second = uploader.batches.poll(30, TimeUnit.SECONDS);
    assertNotNull(second);
    assertEquals(first.get(0), second.get(0));
  }

  @Test
  public void discardPolicyStopsTakingNewLogs() throws Exception {
    RecordingUploader uploader = new RecordingUploader();
    uploader.next = UploadResult.create(true, LogPolicy.DISCARD, 0L);
    Vader vader = newVader(uploader);
    vader.addLog(clickOn("HOME", "A"), Channel.NORMAL, "click");
    assertNotNull(uploader.batches.poll(30, TimeUnit.SECONDS));

    vader.addLog(clickOn("HOME", "B"), Channel.NORMAL, "click");
    assertNull(uploader.batches.poll(300, TimeUnit.MILLISECONDS));
  }
}
