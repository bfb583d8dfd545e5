/*
 * Keeps a cached list of device entries fresh by pulling it over HTTP once a stored interval has
 * passed, then parses the cached copy for callers. loadSpl is the entry point. It asks
 * isUpdateNeeded; syncSpl then encrypts statistics, fetches through fetchSpl, and stores the
 * parsed reply with a timestamp; finally the stored text goes to DeviceConfig. The timestamp and
 * the interval live in LocalDataStore, and loadSpl and syncSpl share the instance's monitor.
 */
package cn.telvotec.mobile.opensdk.veltefen;

import android.content.Context;
import android.text.TextUtils;

import cn.telvotec.mobile.opensdk.core.common.Logger2;
import cn.telvotec.mobile.opensdk.core.common.TeID_RespParams;
import cn.telvotec.mobile.opensdk.core.common.TimeUtils2;
import cn.telvotec.mobile.opensdk.core.http.HttpClient;
import cn.telvotec.mobile.opensdk.core.http.RespParams;
import cn.telvotec.mobile.opensdk.config.ConfigLoader;
import cn.telvotec.mobile.opensdk.config2.DeviceConfig;
import cn.telvotec.mobile.opensdk.config2.SplEntry;
import cn.telvotec.mobile.opensdk.config2.SplUpdater;

import java.util.ArrayList;

public class SplManager {
    private static volatile SplManager instance = null;

    /**
     * Set by setQueryUrl; loadSpl also writes the parse result code into it, "1" or "2", when it
     * returns null.
     */
    private String queryUrl;

    private Context appContext;

    private SplManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static SplManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SplManager.class) {
                if (instance == null) {
                    instance = new SplManager(context);
                }
            }
        }
        return instance;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    private static boolean isUpdateNeeded(Context context) {
        LocalDataStore localApplicationData = LocalDataStore.getInstance(context);
        String savedTime = localApplicationData.getString("SP_SAVED_TIME", "");
        // No saved timestamp means the list was never pulled, so an update is due.
        if (TextUtils.isEmpty(savedTime)) {
            Logger2.log("needUpdateSPL - SP_SAVED_TIME is empty");
            return true;
        }
        Logger2.log("needUpdateSPL - savedTime = " + savedTime);
        long savedTimeInMilis = Long.parseLong(savedTime, 10);
        // The interval is stored in seconds, with a default of 86400, and converted to
        // milliseconds. For example, saved at 1000000 ms with the default, an update is due from
        // 87400000 ms onward. Non-numeric stored text makes parseLong throw out of this method.
        String updateInternal = localApplicationData.getString("SP_EXPIRED_TIME", "86400");
        Logger2.log("needUpdateSPL - updateInternal = " + updateInternal);
        long updateInternalInMillis = Long.parseLong(updateInternal, 10) * 1000L;
        long currentTimeInMilis = System.currentTimeMillis();
        Logger2.log("needUpdateSPL - currentTimeInMilis = " + currentTimeInMilis);
        Logger2.log("needUpdateSPL - currentTimeInMilis = " + TimeUtils2.formatTime(currentTimeInMilis));
        Logger2.log("needUpdateSPL - savedTimeInMillis = " + savedTimeInMilis);
        Logger2.log("needUpdateSPL - savedTimeInMillis = " + TimeUtils2.formatTime(savedTimeInMilis));
        long elapseTime = currentTimeInMilis - savedTimeInMilis;
        Logger2.log("needUpdateSPL - currentTimeInMilis - savedTimeInMillis = " + elapseTime);
        Logger2.log("needUpdateSPL - updateInternalInMillis = " + updateInternalInMillis);
        return elapseTime >= updateInternalInMillis;
    }

    public TeID_RespParams fetchSpl(Context context, String url, String packageName, String attachMent) {
        Logger2.log("pullSPL - url = " + url);
        Logger2.log("pullSPL - key = " + packageName);
        Logger2.log("pullSPL - attachMent = " + attachMent);
        TeID_RespParams result = new TeID_RespParams();
        // Without a network the request is not attempted, and the result is marked failed with an
        // empty message.
        if (!SdkUtils.isNetworkAvailable(context)) {
            String str = "";
            result.build(false, str);
            Logger2.log("pullSPL - result = " + str);
            return result;
        }
        String fullURL = String.format("", new Object[]{url, packageName, SdkUtils.toUrlEncoded(attachMent)});
        Logger2.log("pullSPL - fullURL = " + fullURL);
        RespParams resp = HttpClient.getInstance().doGet(fullURL);
        // The reply's more field holds either the body or the error text, and the result copies it
        // with the matching success flag.
        if (!resp.isOK) {
            String respMsg = resp.more;
            result.build(false, respMsg);
            Logger2.log("pullSPL - result = " + respMsg);
        } else {
            result.build(true, resp.more);
        }
        return result;
    }

    public String getQueryUrl() {
        return this.queryUrl;
    }

    /**
     * Synchronized on the instance so a refresh cannot overlap another refresh or a loadSpl;
     * loadSpl already holds the same monitor, so its nested call re-enters it.
     */
    public synchronized boolean syncSpl() {
        LocalDataStore LocalDataStore = cn.telvotec.mobile.opensdk.veltefen.LocalDataStore.getInstance(this.appContext);
        String deviceInfo;
        try {
            // An encryption failure aborts before any network call and leaves the saved time
            // unchanged, so the next loadSpl tries again.
            deviceInfo = SplUpdater.encrypt(SdkUtils.buildStatisticsInfo(this.appContext), "");
        } catch (Exception e) {
            Logger2.log("doSPL - encrypt failed\uff1a" + e.getMessage());
            return false;
        }
        String url = "";

        Logger2.log("doSPL - QUERY_URL = " + url);
        String url2 = ConfigLoader.getInstance(this.appContext).loadConfig().getProperty(url);
        if (TextUtils.isEmpty(url2)) {
            url2 = url;
        }

        Logger2.log("" + url2);
        TeID_RespParams result = fetchSpl(this.appContext, url2, "", deviceInfo);
        if (!result.isOK) {
            Logger2.log("" + result.more);
            return false;
        }
        // An empty result from SplUpdater.parse counts as failure, and nothing is stored.
        deviceInfo = SplUpdater.parse(result.more, "");
        if (TextUtils.isEmpty(deviceInfo)) {
            Logger2.log("doSPL - parse failed!");
            return false;
        }
        // Saving the timestamp restarts the interval that isUpdateNeeded checks.
        LocalDataStore.putString2("SP_SAVED_TIME", "" + System.currentTimeMillis());
        LocalDataStore.putString2("", deviceInfo);
        return true;
    }

    public ArrayList<SplEntry> loadSpl(String packageName, String serviceType, boolean needCert) {
        LocalDataStore localDataStorage = LocalDataStore.getInstance(this.appContext);
        synchronized (this) {
            // Holding the monitor across the check, the refresh and the read keeps concurrent
            // callers from pulling twice.
            boolean needUpdateSPL = isUpdateNeeded(this.appContext);
            Logger2.log("handleSPL - isNeedUpdate = " + needUpdateSPL);
            if (needUpdateSPL) {
                long startTime = System.currentTimeMillis();
                Logger2.log("");
                boolean isSuccess = syncSpl();
                if (!isSuccess) {
                    Logger2.log("handleSPL - doSPL END and failed / elapse = " + ((System.currentTimeMillis() - startTime) / 1000L) + "");
                } else {
                    Logger2.log("handleSPL - pullSPL END and success / elapse = " + ((System.currentTimeMillis() - startTime) / 1000L) + "");
                }
            } else {
                Logger2.log("handleSPL - isNeedUpdate is FALSE and read from SP");
            }
            // The stored copy is read even after a failed refresh, so callers still get the last
            // stored list.
            String savedSpl = localDataStorage.getString("", "");
            DeviceConfig splConfig = DeviceConfig.getInstance(this.appContext);
            long result = splConfig.parse(packageName, savedSpl, serviceType, needCert);
            // Result codes 1 and 2 end with null, and the code is left in queryUrl for callers to
            // inspect.
            if (result == 1L) {
                Logger2.log("SPL\u6570\u636e\u89e3\u6790\u51fa\u9519 = " + splConfig.getTarget());
                setQueryUrl(String.valueOf(result));
                return null;
            }
            if (result == 2L) {
                Logger2.log("");
                setQueryUrl(String.valueOf(result));
                return null;
            }

            Logger2.log("handleSPL - version = " + splConfig.getVersion());
            Logger2.log("handleSPL - updatedTime = " + splConfig.getUpdatedTime());
            String expiredTime = splConfig.getExpiredTime();
            Logger2.log("handleSPL - expiredTime = " + expiredTime);
            // The expiry from the parsed data becomes the refresh interval, in seconds, that
            // isUpdateNeeded reads next time.
            localDataStorage.putString2("SP_EXPIRED_TIME", expiredTime);
            return splConfig.getDevices();
        }
    }
}
