/*
 * Resolves a host name to concrete addresses from one of three IP sources and wraps each result in
 * an InetAddressTracker tagged with its source. getOptimalTracker tries the HTTP DNS resolver
 * first, but only when the network exporter enables it, and falls back to server-issued optimal
 * IPs. getFailoverTracker uses only the failover IPs. Both IP lists come from a provider built on
 * the "IDCInfo" key, and update keeps the models in memory, persists or clears them on a
 * background scheduler and forwards them to that provider.
 */
package com.velbeno.gifshow.retrofit;

import androidx.annotation.Nullable;

import com.kuaishou.aegon.httpdns.ResolvedIP;
import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.framework.network.expose.NetworkExporter;
import com.velbeno.gifshow.retrofit.ipmapping.HostIpMapProvider;
import com.velbeno.gifshow.retrofit.ipmapping.HostIpModel;
import com.velbeno.gifshow.retrofit.ipmapping.IDCInfoPreferenceHelper;
import com.velbeno.gifshow.retrofit.ipmapping.KHostIpMapProvider;
import com.velbeno.httpdns.DnsResolver;
import com.velbeno.networking.httplog.HttpDnsModel;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.Log;
import com.velbeno.utility.singleton.Singleton;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HostIpManager implements HostIpMapProvider {

    private static final String TAG = "HostIpMapProvider_HostIpManager";

    /**
     * Resolver names written into each ResolvedIP so a record shows which IP list it came from.
     */
    private static final String SERVER_EMBEDDED = "server_embedded";
    private static final String SERVER_ISSUED = "server_issued";
    /**
     * One key serves both the IP map provider and the preference storage of the models, so they
     * stay paired.
     */
    private static final String KEY = "IDCInfo";

    /**
     * Gson type token for List<HostIpModel>, needed because the generic element type is erased at
     * runtime; it is used only when reading stored models.
     */
    private final Type HOST_IP_MODEL_TYPE = new TypeToken<List<HostIpModel>>() {
    }.getType();
    /**
     * In-memory copy of the models, loaded lazily by getUsingModels and replaced directly by
     * update.
     */
    private List<HostIpModel> mUsingModels;

    @NotNull
    private final HostIpMapProvider mHostIpProvider;

    private HostIpManager() {
        mHostIpProvider = new KHostIpMapProvider(KEY);
    }

    /**
     * The holder class is initialized only on first access, and JVM class initialization runs
     * once, so getInstance always returns the same object.
     */
    public static class HostIpManagerHolder {
        private static final HostIpManager instance = new HostIpManager();

        private HostIpManagerHolder() {}
    }

    /**
     * Copies host, IP, resolver name and round-trip time from the resolver's ResolvedIP type into
     * the other ResolvedIP type, passing 0 as the last constructor argument.
     */
    private ResolvedIP covert(com.velbeno.httpdns.ResolvedIP resolvedIP) {
        return new ResolvedIP(resolvedIP.mHost, resolvedIP.mIP, resolvedIP.mResolver, resolvedIP.mRtt, 0);
    }

    public static HostIpManager getInstance() {
        return HostIpManager.HostIpManagerHolder.instance;
    }

    /**
     * Returns null when there is no failover list, the list is empty, or every entry fails in
     * getAllByName; otherwise the tracker holds only the entries that succeeded. Example: with two
     * IPs where the second throws, successIps and resolvedIPS each hold one entry.
     */
    private InetAddressTracker lookupViaEmbedded(String host) {
        InetAddressTracker tracker = new InetAddressTracker();
        tracker.setHost(host);

        List<InetAddress> inetAddresses = new ArrayList<>();
        List<ResolvedIP> resolvedIPS = new ArrayList<>();

        Collection<String> ips = getFailoverIps(host);
        List<String> successIps = new ArrayList<>();

        if (!CollectionUtils.isEmpty(ips)) {
            for (String ip : ips) {
                try {
                    inetAddresses.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                    successIps.add(ip);
                    resolvedIPS.add(new ResolvedIP(host, ip, SERVER_EMBEDDED, 0, 0));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }
        // The null result is what callers test to detect a failed lookup.
        if (CollectionUtils.isEmpty(inetAddresses)) {
            if (GlobalConfig.DEBUG) {
                Log.d(TAG, "lookupViaEmbedded failed: " + host);
            }
            return null;
        }

        tracker.setIps(successIps);
        tracker.setTag("ServerEmbedded");
        tracker.setInetAddress(inetAddresses);
        tracker.setResolvedIps(resolvedIPS);

        if (GlobalConfig.DEBUG) {
            Log.d(TAG, "lookupViaEmbedded success: " + HttpDnsModel.covert(resolvedIPS));
        }

        return tracker;
    }

    private InetAddressTracker lookupViaHttpDns(String host) {
        InetAddressTracker tracker = new InetAddressTracker();
        tracker.setHost(host);

        List<InetAddress> inetAddresses = new ArrayList<>();
        List<ResolvedIP> resolvedIPS = new ArrayList<>();
        List<String> successIps = new ArrayList<>();

        // The resolver comes from the singleton registry and is initialized on every call, before
        // resolveHost.
        DnsResolver resolver = (DnsResolver) Singleton.get(443836362);
        resolver.initialize();

        List<com.velbeno.httpdns.ResolvedIP> ips = resolver.resolveHost(host);

        if (!ips.isEmpty()) {
            for (com.velbeno.httpdns.ResolvedIP ip : ips) {
                try {
                    inetAddresses.addAll(Arrays.asList(InetAddress.getAllByName(ip.mIP)));
                    successIps.add(ip.mIP);
                    resolvedIPS.add(covert(ip));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }

        if (CollectionUtils.isEmpty(inetAddresses)) {
            if (GlobalConfig.DEBUG) {
                Log.d(TAG, "lookupViaHttpDns failed: " + host);
            }
            return null;
        }

        tracker.setIps(successIps);
        tracker.setTag("DnsResolver");
        tracker.setInetAddress(inetAddresses);
        tracker.setResolvedIps(resolvedIPS);

        if (GlobalConfig.DEBUG) {
            Log.d(TAG, "lookupViaHttpDns success: " + HttpDnsModel.covert(resolvedIPS));
        }

        return tracker;
    }

    /**
     * Same collection pattern as lookupViaEmbedded, but it reads the optimal IPs and tags records
     * as server-issued.
     */
    private InetAddressTracker lookupViaServer(String host) {
        InetAddressTracker tracker = new InetAddressTracker();
        tracker.setHost(host);

        List<InetAddress> inetAddresses = new ArrayList<>();
        List<ResolvedIP> resolvedIPS = new ArrayList<>();
        List<String> successIps = new ArrayList<>();

        Collection<String> ips = getOptimalIps(host);
        if (!CollectionUtils.isEmpty(ips)) {
            for (String ip : ips) {
                try {
                    inetAddresses.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                    successIps.add(ip);
                    resolvedIPS.add(new ResolvedIP(host, ip, SERVER_ISSUED, 0, 0));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }

        if (CollectionUtils.isEmpty(inetAddresses)) {
            if (GlobalConfig.DEBUG) {
                Log.d(TAG, "lookupViaServer failed: " + host);
            }
            return null;
        }

        tracker.setIps(successIps);
        tracker.setTag("ServerIssued");
        tracker.setInetAddress(inetAddresses);
        tracker.setResolvedIps(resolvedIPS);

        if (GlobalConfig.DEBUG) {
            Log.d(TAG, "lookupViaServer success: " + HttpDnsModel.covert(resolvedIPS));
        }

        return tracker;
    }

    @Nullable
    @Override
    public List<String> getFailoverIps(String host) {
        return mHostIpProvider.getFailoverIps(host);
    }

    public InetAddressTracker getFailoverTracker(String host) {
        return lookupViaEmbedded(host);
    }

    @Nullable
    @Override
    public List<String> getOptimalIps(String host) {
        return mHostIpProvider.getOptimalIps(host);
    }

    /**
     * The HTTP DNS result wins whenever it yields at least one address. A null from it, or HTTP
     * DNS being disabled, falls through to the server-issued list, and that lookup's null is
     * returned as is.
     */
    public InetAddressTracker getOptimalTracker(String host) {
        boolean httpDnsEnable = NetworkExporter.getInstance().enableHttpDns();

        InetAddressTracker inetAddressTracker = null;

        if (httpDnsEnable) {
            // lookup via httpdns
            inetAddressTracker = lookupViaHttpDns(host);
        }

        if (inetAddressTracker != null) {
            return inetAddressTracker;
        }

        // lookup via server issued
        inetAddressTracker = lookupViaServer(host);

        return inetAddressTracker;
    }

    /**
     * If the preferences hold nothing and return null, the cache stays null and the next call
     * reads storage again.
     */
    public List<HostIpModel> getUsingModels() {
        if (mUsingModels == null) {
            mUsingModels = IDCInfoPreferenceHelper.getIDCInfo(KEY, HOST_IP_MODEL_TYPE);
        }
        return mUsingModels;
    }

    @Override
    public void update(List<HostIpModel> usingModels) {
        // The field is set before the background write so getUsingModels reflects the new models
        // at once.
        mUsingModels = usingModels;
        // Persisting runs off the calling thread. A null list deletes the stored entry instead of
        // writing it.
        KwaiSchedulers.ASYNC.scheduleDirect(() -> {
            if (usingModels != null) {
                IDCInfoPreferenceHelper.setIDCInfo(KEY, usingModels);
            } else {
                IDCInfoPreferenceHelper.removeIDCInfo(KEY);
            }
        });
        // The provider is updated synchronously, so its IP lookups switch over before the
        // background write completes.
        mHostIpProvider.update(usingModels);
    }
}
