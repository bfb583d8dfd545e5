/*
 * Wraps an instance-based HttpDnsResolver library behind the DnsResolver interface and creates it
 * lazily in ensureInit, which first loads native code through Godzilla.initialize. Every
 * overridden operation except initialize calls ensureInit before it touches mNewDnsResolver, and
 * the connectivity receiver does the same on a background task. A network identity string, taken
 * from the Wi-Fi name or the cell base station id, is passed when config is applied and again on
 * each connectivity change. Resolve outcomes come back through mNewLogger, which samples them into
 * task log events and reports IP entries that have missing fields.
 */
package com.velbeno.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.kuaishou.godzilla.Godzilla;
import com.kuaishou.godzilla.httpdns.HttpDnsResolver;
import com.kuaishou.godzilla.httpdns.ResolveConfig;
import com.kuaishou.godzilla.httpdns.ResolveRecorder;
import com.kwai.async.Async;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.model.LogEventBuilder;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.RomUtils;
import com.velbeno.utility.SafelyLibraryLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import y9.IpUtils;

class DnsResolverGodzillaImpl implements DnsResolver {
    public static final String LOG_TAG = "DnsResolver";

    /**
     * The work is handed to Async.submit rather than run inside onReceive. It initializes the
     * resolver if needed, then passes the new network identity only while a network is connected,
     * so disconnect broadcasts change nothing.
     */
    public class HttpDnsNetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Async.submit(() -> {
                ensureInit();

                if (!NetworkUtils.isNetworkConnected(context)) {
                    return;
                }

                mNewDnsResolver.updateNetworkId(getNetworkIdentity(context));
            });
        }
    }

    private final Context mContext;
    private final ILogManager mLogManager;
    private final float mLogRatio;

    /**
     * Holds the last config whose JSON parsed; each successful updateConfig replaces it.
     */
    private ResolveConfig mConfig;
    /**
     * It is volatile so that a thread which sees true in ensureInit's unlocked check also sees the
     * mNewDnsResolver assigned before the flag was set.
     */
    private volatile boolean mInitialized = false;
    /**
     * Guards the one-time creation of the resolver in ensureInit.
     */
    private Object mLock = new Object();
    private HttpDnsResolver mNewDnsResolver;
    /**
     * Registered in the constructor and unregistered in finalize.
     */
    private final HttpDnsNetworkChangeReceiver mHttpDnsNetworkChangeReceiver;
    private final Random mLogRandom = new Random();

    /**
     * The receiver is registered at once, but the resolver itself is not built until the first
     * call that needs it.
     */
    public DnsResolverGodzillaImpl(Context context, ILogManager logManager, float logRatio) {
        mContext = context;
        mLogManager = logManager;
        mLogRatio = logRatio;
        mHttpDnsNetworkChangeReceiver = new HttpDnsNetworkChangeReceiver();
        context.registerReceiver(mHttpDnsNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Receives per-host and batch results from the resolver. Both methods keep an event only when
     * a draw in [0, 1) is at most mLogRatio.
     */
    private HttpDnsResolver.ResolveLogger mNewLogger = new HttpDnsResolver.ResolveLogger() {

        @Override
        public void logOneHost(ResolveRecorder recorder, ResolveConfig config) {
            if (mLogRandom.nextFloat() > mLogRatio) {
                return;
            }
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder
                    .newBuilder(recorder.success ? 7 : 8, 50);
            ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
            resultPackage.timeCost = recorder.totalCostMs;
            // A null error message is logged as an empty string.
            resultPackage.message = recorder.errorMessage == null ? "" : recorder.errorMessage;
            builder.setResultPackage(resultPackage);

            ClientTaskDetail.TaskDetailPackage taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
            ClientTaskDetail.HttpDnsResolvePackage httpDnsResolvePackage =
                    new ClientTaskDetail.HttpDnsResolvePackage();
            taskDetailPackage.httpDnsResolvePackage = httpDnsResolvePackage;

            httpDnsResolvePackage.domain = recorder.host;
            httpDnsResolvePackage.queryTimeout = recorder.resolveIpTimeout;
            httpDnsResolvePackage.pingTimeout = recorder.pingIpTimeout;
            httpDnsResolvePackage.ipExpireDuration = recorder.ttl;

            // network
            httpDnsResolvePackage.networkResolvedTimeCost = recorder.networkCostMs;
            // The config is passed along so that any report of a null field carries the config
            // text.
            httpDnsResolvePackage.networkResolvedCdnIp = convertIpEntity(recorder.networkResults, config);

            // local
            httpDnsResolvePackage.localResolvedTimeCost = recorder.localCostMs;
            httpDnsResolvePackage.localResolvedCdnIp = convertIpEntity(recorder.localResults, config);

            // ping
            httpDnsResolvePackage.pingTimeCost = recorder.pingCostMs;
            httpDnsResolvePackage.pingIp = convertIpEntity(recorder.pingResults, config);
            // The best result is the first ping entry, or null when the ping list is empty.
            httpDnsResolvePackage.bestResult = httpDnsResolvePackage.pingIp.length > 0 ?
                    httpDnsResolvePackage.pingIp[0] : null;
            builder.setTaskDetailPackage(taskDetailPackage);

            builder.setRatio(mLogRatio);

            httpDnsResolvePackage.enableCrossPlatform = true;
            httpDnsResolvePackage.pingDetails = recorder.pingDetails;

            mLogManager.logEvent(builder);
        }

        @Override
        public void logBatchHosts(HttpDnsResolver.ResolveTrigger trigger, List<String> hosts, String networkId) {
            if (mLogRandom.nextFloat() > mLogRatio) {
                return;
            }

            ClientTaskDetail.BatchHttpDnsResolvePackage batchHttpDnsResolvePackage = new ClientTaskDetail.BatchHttpDnsResolvePackage();
            // The host list is copied into an array of the same size.
            batchHttpDnsResolvePackage.domain = hosts.toArray(new String[hosts.size()]);
            batchHttpDnsResolvePackage.networkId = networkId;
            batchHttpDnsResolvePackage.enableCrossPlatform = true;

            ClientTaskDetail.TaskDetailPackage taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
            taskDetailPackage.batchHttpDnsResolvePackage = batchHttpDnsResolvePackage;

            // Unlike logOneHost, the first argument here is always 7 and the second is 49,
            // whatever the outcome.
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder.newBuilder(7, 49);

            int u_trigger;
            // NETWORK_CHANGED maps to 15, CONFIG_CHANGED maps to 16, and any other trigger maps to
            // 0.
            switch (trigger) {
                case NETWORK_CHANGED:
                    u_trigger = 15;
                    break;

                case CONFIG_CHANGED:
                    u_trigger = 16;
                    break;

                default:
                    u_trigger = 0;
            }

            builder.setTaskDetailPackage(taskDetailPackage)
                    .setTrigger(u_trigger);
            builder.setRatio(mLogRatio);
            mLogManager.logEvent(builder);
        }
    };

    /**
     * Every null field among ip, host and resolver is replaced with an empty string; the last null
     * field found is reported.
     */
    private static void checkIllegalAndReport(ClientTaskDetail.HttpDnsResolvePackage.IpEntity e, ResolveConfig config) {
        RuntimeException exception = null;
        if (e.ip == null) {
            exception = new NullPointerException("ip is null, " + config.toString());
            e.ip = "";
        }
        if (e.host == null) {
            exception = new NullPointerException("host is null" + config.toString());
            e.host = "";
        }
        if (e.resolver == null) {
            exception = new NullPointerException("resolver is null" + config.toString());
            e.resolver = "";
        }

        // For example, if ip and host are both null, both are blanked but only one exception, the
        // one carrying the host message, is posted.
        if (exception != null) {
            Bugly.postCatchedException(exception);
        }
    }

    /**
     * The raw library fields are copied first, then each entry is checked, so any null string is
     * blanked before the entry reaches the log.
     */
    private static ClientTaskDetail.HttpDnsResolvePackage.IpEntity[] convertIpEntity(
            List<com.kuaishou.godzilla.httpdns.ResolvedIP> l, ResolveConfig config) {
        ClientTaskDetail.HttpDnsResolvePackage.IpEntity[] e
                = new ClientTaskDetail.HttpDnsResolvePackage.IpEntity[l.size()];
        for (int i = 0; i < l.size() && i < e.length; i++) {
            e[i] = new ClientTaskDetail.HttpDnsResolvePackage.IpEntity();
            e[i].ip = l.get(i).mIP;
            e[i].host = l.get(i).mHost;
            e[i].resolver = l.get(i).mResolver;
            e[i].rtt = l.get(i).mRtt;
            e[i].expireDate = l.get(i).mExpiredDate;
            checkIllegalAndReport(e[i], config);
        }
        return e;
    }


    /**
     * Uses double-checked locking: the first caller loads the native library and builds the
     * resolver, and later callers return on the volatile flag without taking the lock. If loading
     * or construction throws, the flag stays false and the next call tries again.
     */
    private void ensureInit() {
        if (mInitialized) {
            return;
        }

        synchronized (mLock) {
            if (mInitialized) {
                return;
            }
            Godzilla.initialize(SafelyLibraryLoader::loadLibrary);
            mNewDnsResolver = new HttpDnsResolver(mContext, mNewLogger);
            mInitialized = true;
        }
    }

    @Override
    public void evictIp(String host) {
        // Even an eviction triggers initialization if nothing has run yet.
        ensureInit();
        mNewDnsResolver.evictIp(host);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Any exception from unregistering is swallowed, so super.finalize still runs.
            mContext.unregisterReceiver(mHttpDnsNetworkChangeReceiver);
        } catch (Exception ignored) {
        }
        super.finalize();
    }

    @Override
    public void initialize(Implementation impl) {

    }

    @Override
    public void onBackground() {
        ensureInit();
        mNewDnsResolver.onBackground();
    }

    @Override
    public void onForeground() {
        ensureInit();
        mNewDnsResolver.onForeground();
    }

    @Override
    public void onHostsFromFeed(List<String> hosts) {
        ensureInit();
        mNewDnsResolver.onHostsFromFeed(hosts);
    }

    /**
     * Returns the GSM cell id or the CDMA base station id as a decimal string. It returns an empty
     * string when there is no telephony service, when the location is of another type or null, or
     * when any exception is thrown.
     */
    private static String getBaseStateId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        try {
            CellLocation location = telephonyManager.getCellLocation();
            if (location instanceof GsmCellLocation) {
                return String.valueOf(((GsmCellLocation) location).getCid());
            } else if (location instanceof CdmaCellLocation) {
                return String.valueOf(((CdmaCellLocation) location).getBaseStationId());
            }
        } catch (Exception exception) {
            // 什么都不做直接返回空
        }
        return "";
    }

    /**
     * Wi-Fi is checked first, so it wins when both networks are up. For example, a mobile link
     * with GSM cid 12345 gives "12345", Wi-Fi with an empty name gives "unknown-wifi", and no
     * network gives "unknown-identity".
     */
    private static String getNetworkIdentity(Context context) {
        String wifiName;
        String baseId;
        if (NetworkUtils.isWifiConnected(context)) {
            wifiName = NetworkUtils.getCurrentWifiName(context);
            return TextUtils.isEmpty(wifiName) ? "unknown-wifi" : wifiName;
        } else if (NetworkUtils.isMobileNetworkConnected(context)) {
            baseId = getBaseStateId(context);
            return TextUtils.isEmpty(baseId) ? "unknown-mobile" : baseId;
        } else {
            return "unknown-identity";
        }
    }

    @NonNull
    private List<ResolvedIP> resolveHostForNewResolver(String host) {
        List<com.kuaishou.godzilla.httpdns.ResolvedIP> ips = mNewDnsResolver.resolveHost(host);
        List<ResolvedIP> rst = new ArrayList<>();
        if (ips.size() > 0) {
            for (com.kuaishou.godzilla.httpdns.ResolvedIP ip : ips) {
                if (ip == null) {
                    continue;
                }
                // Turns the absolute expiry timestamp into the milliseconds that remain. An expiry
                // of 1,000,060,000 at a current time of 1,000,000,000 gives 60000, and an expiry
                // already past gives a negative value.
                long expireMs = ip.mExpiredDate - System.currentTimeMillis();
                ResolvedIP resolvedIP = new ResolvedIP(ip.mHost, ip.mIP, ResolverType.HTTP, expireMs);
                resolvedIP.mResolver = ip.mResolver;
                rst.add(resolvedIP);
            }
        }

        return rst;
    }

    @NonNull
    @Override
    public List<ResolvedIP> resolveHost(String host) {
        // Initialization runs before the empty-host and IP-literal check, so even a rejected host
        // causes the resolver to be created.
        ensureInit();
        if (TextUtils.isEmpty(host) || IpUtils.isIpAddress(host)) {
            return new ArrayList<>();
        }

        return resolveHostForNewResolver(host);
    }

    @Override
    public void updateConfig(JsonObject content) {
        ensureInit();
        try {
            // If parsing throws, the method returns with the previous mConfig kept and no resolve
            // started.
            mConfig = new Gson().fromJson(content, ResolveConfig.class);
        } catch (Exception exception) {
            return;
        }

        // On MIUI, pausing in the background is forced on whatever the JSON says.
        if (RomUtils.isMiui()) {
            mConfig.mPauseOnBackground = true;
        }
        // Applying the config starts a resolve tagged with the current network identity.
        mNewDnsResolver.resolve(mConfig, getNetworkIdentity(mContext));
    }
}
