package com.kwai.theater.framework.core.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.adclient.kscommerciallogger.KSCommercialLogger;
import com.kwai.adclient.kscommerciallogger.abs.LocalLogHelper;
import com.kwai.adclient.kscommerciallogger.abs.UploadLogHelper;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens' commercial logs (a monitor's CommercialLogBuilder) reach the commercial logger's upload. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the commercial log is started below as the start starts it, on a host with no account.
@Config(application = android.app.Application.class)
public class CommercialReporterTest {

    @Test
    public void feedAdLoadErrorIsUploadedAsAnApmLogOfTheFeedAdBusiness() throws Exception {
        List<String[]> uploaded = captureUploads();

        FeedAdPerformanceLogger.reportLoadError(3, 40001, "no fill", "session-1");

        // Earlier tests of this sandbox may still be logging: only this session's lines count.
        uploaded.removeIf(entry -> !entry[1].contains("\"session-1\""));
        assertEquals(1, uploaded.size());
        assertEquals("ad_client_apm_log", uploaded.get(0)[0]);
        JSONObject line = new JSONObject(uploaded.get(0)[1]);
        assertEquals("xifan_feed_ad_load_performance", line.getString("event_id"));
        assertEquals("AD_FEED", line.getString("biz"));
        JSONObject msg = line.getJSONObject("msg");
        assertEquals(1.0, msg.getDouble("ratio"), 0.0);
        assertEquals(6, msg.getInt("status"));
        assertEquals(3, msg.getInt("ad_type"));
        assertEquals("session-1", msg.getString("session_id"));
    }

    /** Starts the commercial log as the start does, and returns the lines it uploads from now on. */
    private static List<String[]> captureUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        // The commercial logger's common params read the signed-in user: a host whose Azeroth and
        // sign-in services have no account (every call answers its type's default; the sign-in
        // manager keeps the service it first gets, so later tests see the same answers).
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                        (proxy, method, args) -> defaultOf(method.getReturnType())));
            }
        }));
        KCLogReporter.initAsync(new KCLogReporter.CommercialLogger() {
            @Override
            public boolean enableReport() {
                return true;
            }

            @Override
            public JSONObject getReportConf() {
                return new JSONObject();
            }

            @Override
            public boolean isHitDeviceId() {
                return true;
            }
        }, false);
        long deadline = System.currentTimeMillis() + 5000;
        while (!KCLogReporter.sHasUpdated.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(KCLogReporter.sHasUpdated.get());

        List<String[]> uploaded = new CopyOnWriteArrayList<>();
        // The local print goes nowhere; only the upload is looked at.
        LocalLogHelper noLocalLog = (LocalLogHelper) Proxy.newProxyInstance(LocalLogHelper.class.getClassLoader(),
                new Class<?>[]{LocalLogHelper.class}, (proxy, method, args) -> null);
        KSCommercialLogger.getInstance().init(noLocalLog, new UploadLogHelper() {
            @Override
            public void logCustomEvent(String key, String value) {
                uploaded.add(new String[]{key, value});
            }

            @Override
            public void logCustomEventRatio(String key, String value) {
                logCustomEvent(key, value);
            }

            @Override
            public void logCustomEventWithRatio(float ratio, String key, String value) {
                logCustomEvent(key, value);
            }
        }, null, false);
        return uploaded;
    }

    /** The default value of a method's return type (null, false, 0). */
    private static Object defaultOf(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
