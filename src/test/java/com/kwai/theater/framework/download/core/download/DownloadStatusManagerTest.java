package com.kwai.theater.framework.download.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.framework.core.response.helper.AdMatrixInfoHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.Md5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadStatusManagerTest {
    private static final String URL = "http://127.0.0.1/app.apk";

    private static AdInfo parseAd(String json) throws Exception {
        AdInfo adInfo = new AdInfo();
        adInfo.parseJson(new JSONObject(json));
        return adInfo;
    }

    /** A helper as ApkDownloadHelper is one: it follows one download and reports what nobody reported. */
    private static class Helper implements DownloadSyncInterface {
        final String id;
        final String pkg;
        final List<String> heard = new ArrayList<>();
        final List<String> reported = new ArrayList<>();

        Helper(String id, String pkg) {
            this.id = id;
            this.pkg = pkg;
        }

        private void on(String event, ReportRecorder recorder) {
            heard.add(event);
            if (recorder != null && recorder.needReported()) {
                recorder.reported();
                reported.add(event);
            }
        }

        @Override public String getDownloadId() { return id; }
        @Override public String getPkgName() { return pkg; }
        @Override public void onDownloadStart(String d, ReportRecorder r) { on("start", r); }
        @Override public void onProgressUpdate(String d, int p, int s, int t) { on("progress" + p, null); }
        @Override public void onDownloadPaused(String d, ReportRecorder r) { on("pause", r); }
        @Override public void onDownloadResumed(String d, ReportRecorder r) { on("resume", r); }
        @Override public void onDownloadFinished(String d, String f, ReportRecorder r) { on("finish", r); }
        @Override public void onDownloadFailed(String d, int c, String m, ReportRecorder r) { on("fail", r); }
        @Override public void onDownloadCanceled(String d, ReportRecorder r) { on("cancel", r); }
        @Override public void onLowStorage(String d, ReportRecorder r) { on("lowStorage", r); }
        @Override public void onInstallApkStart(String d, ReportRecorder r) { on("installStart", r); }
        @Override public void onInstallApkFinish(String d, String p, ReportRecorder r) { on("installed", r); }
        @Override public void onInstallApkFail(String d, Throwable t, ReportRecorder r) { on("installFail", r); }
        @Override public void onUnInstallApkFinish(String d, String p, ReportRecorder r) { on("uninstalled", r); }
    }

    @Test
    public void eventsReachTheDownloadsHelpersAndAreReportedOnce() throws Exception {
        AdInfo adInfo = parseAd("{\"adBaseInfo\":{\"appPackageName\":\"com.example.app\",\"adOperationType\":1},"
                + "\"adConversionInfo\":{\"appDownloadUrl\":\"" + URL + "\"}}");
        assertEquals(Md5Util.md5(URL), adInfo.downloadId);

        Helper first = new Helper(adInfo.downloadId, "com.example.app");
        Helper second = new Helper(adInfo.downloadId, "com.example.app");
        Helper other = new Helper(Md5Util.md5("http://127.0.0.1/other.apk"), "com.example.other");
        DownloadStatusManager manager = DownloadStatusManager.getInstance();
        manager.register(first);
        manager.register(second);
        manager.register(other);
        try {
            manager.onDownloadStart(adInfo.downloadId);
            manager.onProgressUpdate(adInfo.downloadId, 40, 40, 100);
            manager.onDownloadFinished(adInfo.downloadId, "/tmp/app.apk");
            manager.onPackageInstalled("com.example.app");

            List<String> events = List.of("start", "progress40", "finish", "installed");
            assertEquals(events, first.heard);
            assertEquals(events, second.heard);
            assertTrue(other.heard.isEmpty());
            // Each event is reported by one helper only.
            assertEquals(List.of("start", "finish", "installed"), first.reported);
            assertTrue(second.reported.isEmpty());

            manager.unregister(first);
            manager.onDownloadCanceled(adInfo.downloadId);
            assertFalse(first.heard.contains("cancel"));
            assertEquals(List.of("cancel"), second.reported);
        } finally {
            manager.unregister(first);
            manager.unregister(second);
            manager.unregister(other);
        }
    }

    @Test
    public void complianceAndConfirmCardsShowOnlyWithTheirTemplate() throws Exception {
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.adInfoList.add(parseAd("{\"adConversionInfo\":{\"h5Url\":\"http://127.0.0.1/h5\"},"
                + "\"downloadSafeInfo\":{\"complianceInfo\":{\"actionBarType\":1}},"
                + "\"adMatrixInfo\":{\"adDataV2\":{\"complianceCardInfo\":{\"templateId\":\"c1\"},"
                + "\"downloadConfirmCardInfo\":{\"templateId\":\"missing\"}},"
                + "\"styles\":{\"templates\":[{\"templateId\":\"c1\",\"templateUrl\":\"http://127.0.0.1/c1\"}]}}}"));
        assertEquals(1, adTemplate.adInfoList.get(0).downloadSafeInfo.complianceInfo.actionBarType);
        assertTrue(AdMatrixInfoHelper.isShowComplianceDialog(adTemplate));
        assertEquals("http://127.0.0.1/c1", AdMatrixInfoHelper.getComplianceDialogUrl(adTemplate));
        // A block naming a template the ad does not carry is not shown.
        assertFalse(AdMatrixInfoHelper.showDownloadConfirmDialog(adTemplate));
        // Without a landing-page template the landing page is the ad's web page.
        assertEquals("http://127.0.0.1/h5", AdMatrixInfoHelper.getLandPageUrl(adTemplate));
    }
}
