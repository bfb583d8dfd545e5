package com.velbeno.gifshow.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.framework.core.logging.config.KuaishouLogConfiguration;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.TubeHostProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The client log's upload as LoggerSingleton starts it when the tube host is known: the log gets
 * the app's log configuration, and each event it logs is stored by the uploader (Vader) on the
 * normal channel, where it waits for the channel's next upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUploadTest {

    @Test
    public void loggedEventsWaitInTheUploadStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(TubeHostProvider.class, new TubeHostProvider() {
            @Override
            public String getHost() {
                return "127.0.0.1";
            }

            @Override
            public String getTransformUrl(String url) {
                return url;
            }
        });
        // What LoggerSingleton does with a known tube host.
        LogManager log = new LogManager();
        log.setLogConfiguration(new KuaishouLogConfiguration(app));
        log.initLogBinderHook(app);

        log.logCustomEvent("upload_key", "upload_value");

        File db = app.getDatabasePath("vader_log");
        ClientLog.ReportEvent stored = null;
        for (int i = 0; i < 50 && stored == null; i++) {
            Thread.sleep(100);
            stored = db.exists() ? storedOn(db, "NORMAL", "upload_key") : null;
        }
        assertNotNull(stored);
        assertEquals("upload_value", stored.statPackage.customStatEvent.value);
        assertEquals(log.getSessionId(), stored.sessionId);
    }

    /** The stored event on the channel whose custom event has the key, or null. */
    private static ClientLog.ReportEvent storedOn(File db, String channel, String key) {
        try (SQLiteDatabase read = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = read.rawQuery("SELECT payload FROM log_record WHERE channel = ?", new String[] {channel})) {
            while (cursor.moveToNext()) {
                ClientLog.ReportEvent event = ClientLog.ReportEvent.parseFrom(cursor.getBlob(0));
                if (event.statPackage != null && event.statPackage.customStatEvent != null
                        && key.equals(event.statPackage.customStatEvent.key)) {
                    return event;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
