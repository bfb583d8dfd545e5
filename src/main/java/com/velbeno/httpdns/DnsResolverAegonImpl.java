/*
 * Adapts a library HttpDnsResolver that is used only through static calls to the DnsResolver
 * interface, and samples its finished resolves into task log events. Lookups go straight to the
 * library, and its entries are copied into this package's ResolvedIP type, marked as HTTP results.
 * The constructor installs a logger through the library's static setLogger. That logger draws from
 * mLogRandom to decide whether each finished resolve is logged. The lifecycle, initialize and
 * eviction calls are accepted here and do nothing.
 */
package com.velbeno.httpdns;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kuaishou.aegon.httpdns.HttpDnsResolver;
import com.kuaishou.aegon.httpdns.ResolveFinishedInfo;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.velbeno.gifshow.log.ILogManager;
import com.velbeno.gifshow.log.model.LogEventBuilder;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import y9.IpUtils;

class DnsResolverAegonImpl implements DnsResolver {

    @Override
    public void onHostsFromFeed(List<String> hosts) {
        // The list of hosts is handed to the library unchanged so that their priority is raised
        // there.
        HttpDnsResolver.increasePriority(hosts);
    }

    /**
     * The logger callback uses this; each finished resolve draws one float from it to decide
     * whether it is sampled.
     */
    private final Random mLogRandom = new Random();

    @NonNull
    @Override
    public List<ResolvedIP> resolveHost(String host) {
        // Empty hosts and literal IP addresses need no lookup, so they get an empty list without
        // any call to the library.
        if (TextUtils.isEmpty(host) || IpUtils.isIpAddress(host)) {
            return new ArrayList<>();
        }

        // The library may return null, or a list with null entries. Both cases are skipped below,
        // so the caller always gets a non-null list.
        List<com.kuaishou.aegon.httpdns.ResolvedIP> ips = HttpDnsResolver.resolve(host);
        List<ResolvedIP> rst = new ArrayList<>();

        if (ips != null && !ips.isEmpty()) {
            for (com.kuaishou.aegon.httpdns.ResolvedIP ip : ips) {
                if (ip == null) {
                    continue;
                }
                // The TTL is copied unchanged from the library entry. The resolver name is set
                // separately because the constructor takes no resolver.
                ResolvedIP resolvedIP = new ResolvedIP(ip.mHost, ip.mIP, ResolverType.HTTP, ip.mTtl);
                resolvedIP.mResolver = ip.mResolver;

                rst.add(resolvedIP);
            }
        }

        return rst;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void initialize(Implementation impl) {

    }

    @Override
    public void evictIp(String host) {

    }

    @Override
    public void updateConfig(JsonObject content) {
        // The library takes configuration as text, so the JsonObject is serialized back to a JSON
        // string.
        HttpDnsResolver.updateConfig(new Gson().toJson(content));
    }

    public DnsResolverAegonImpl(ILogManager logManager, float logRatio) {
        // The anonymous logger captures logManager and logRatio, so every event it builds uses the
        // sampling ratio given at construction.
        HttpDnsResolver.setLogger(new HttpDnsResolver.ResolveLogger() {
            @Override
            public void onResolveFinish(ResolveFinishedInfo info) {
                // nextFloat is in [0, 1) and an event is kept only when the draw is at most
                // logRatio. With logRatio 0.1 about one resolve in ten is logged. With 1 or more,
                // every resolve is logged.
                if (mLogRandom.nextFloat() > logRatio) {
                    return;
                }
                LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder
                        .newBuilder(info.success ? 7 : 8, 50);
                ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
                resultPackage.timeCost = info.totalCostMs;
                resultPackage.message = TextUtils.emptyIfNull(info.errorMessage);
                builder.setResultPackage(resultPackage);

                ClientTaskDetail.TaskDetailPackage taskDetailPackage = new ClientTaskDetail.TaskDetailPackage();
                ClientTaskDetail.HttpDnsResolvePackage httpDnsResolvePackage =
                        new ClientTaskDetail.HttpDnsResolvePackage();
                taskDetailPackage.httpDnsResolvePackage = httpDnsResolvePackage;

                httpDnsResolvePackage.domain = TextUtils.emptyIfNull(info.host);
                httpDnsResolvePackage.queryTimeout = info.resolveIpTimeout;
                httpDnsResolvePackage.pingTimeout = info.pingIpTimeout;
                httpDnsResolvePackage.ipExpireDuration = info.ttl;

                // network
                httpDnsResolvePackage.networkResolvedTimeCost = info.networkCostMs;
                // The network, local and ping result lists are each converted on their own, and
                // each must be non-null because convertIpEntity reads its size.
                httpDnsResolvePackage.networkResolvedCdnIp = convertIpEntity(info.networkResults);

                // local
                httpDnsResolvePackage.localResolvedTimeCost = info.localCostMs;
                httpDnsResolvePackage.localResolvedCdnIp = convertIpEntity(info.localResults);

                // ping
                httpDnsResolvePackage.pingTimeCost = info.pingCostMs;
                httpDnsResolvePackage.pingIp = convertIpEntity(info.pingResults);
                // The best result is the first ping entry, or null when no ping results came back.
                httpDnsResolvePackage.bestResult = httpDnsResolvePackage.pingIp.length > 0 ?
                        httpDnsResolvePackage.pingIp[0] : null;
                builder.setTaskDetailPackage(taskDetailPackage);

                // The sampling ratio is attached to the event that it selected.
                builder.setRatio(logRatio);

                httpDnsResolvePackage.enableCrossPlatform = true;
                httpDnsResolvePackage.pingDetails = TextUtils.emptyIfNull(info.pingDetails);
                httpDnsResolvePackage.networkResolvedClientIp = TextUtils.emptyIfNull(info.clientIp);
                httpDnsResolvePackage.isCronet = true;
                logManager.logEvent(builder);
            }
        });
    }

    /**
     * Copies each library entry, in order, into a log IpEntity, replacing null strings with empty
     * ones. The array length equals the list size, so an empty list yields an empty array.
     */
    private static ClientTaskDetail.HttpDnsResolvePackage.IpEntity[]
            convertIpEntity(List<com.kuaishou.aegon.httpdns.ResolvedIP> l) {
        ClientTaskDetail.HttpDnsResolvePackage.IpEntity[] e = new ClientTaskDetail.HttpDnsResolvePackage.IpEntity[l.size()];
        for (int i = 0; i < l.size() && i < e.length; i++) {
            e[i] = new ClientTaskDetail.HttpDnsResolvePackage.IpEntity();
            e[i].ip = TextUtils.emptyIfNull(l.get(i).mIP);
            e[i].host = TextUtils.emptyIfNull(l.get(i).mHost);
            e[i].resolver = TextUtils.emptyIfNull(l.get(i).mResolver);
            e[i].rtt = l.get(i).mRtt;
            e[i].expireDate = l.get(i).mExpiredDate;
        }
        return e;
    }
}
