/*
 * Acts as a front for one of two resolver implementations, chosen once by initialize. Every method
 * is synchronized on the instance, so calls run one at a time. Each one forwards to mRealImpl, or,
 * until an implementation is chosen, does nothing, with resolveHost returning an empty list. After
 * the choice is made, initialize asks the optional fetcher for config and routes the result into
 * updateConfig.
 */
package com.velbeno.httpdns;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.velbeno.gifshow.log.ILogManager;

import java.util.ArrayList;
import java.util.List;

public class DnsResolverImpl implements DnsResolver {

    // 实际使用的dns解析实现
    public DnsResolver mRealImpl = null;

    public DnsResolverImpl(Context context, ILogManager logManager, float logRatio) {
        // With no fetcher, initialize fetches no config.
        this(context, logManager, null, logRatio);
    }

    public DnsResolverImpl(Context context, ILogManager logManager, ResolveConfigFetcher fetcher, float logRatio) {
        mContext = context;
        mLogManager = logManager;
        mConfigFetcher = fetcher;
        mLogRatio = logRatio;
    }

    private void fetchResolveConfig() {
        if (mConfigFetcher != null) {
            // The callback goes through the synchronized updateConfig, which forwards the config
            // only once mRealImpl is set.
            mConfigFetcher.fetch(jsonObject -> {
                updateConfig(jsonObject);
            });
        }
    }

    public float mLogRatio;
    public Context mContext;
    public ILogManager mLogManager;
    public ResolveConfigFetcher mConfigFetcher;


    /**
     * 清除域名的dns缓存
     * @param host 域名
     */
    @Override
    public synchronized void evictIp(String host) {
        if (mRealImpl == null){
            return;
        }
        mRealImpl.evictIp(host);
    }

    /**
     * 初始化dns的实现
     * @param impl 选择不同的实现
     */
    @Override
    public synchronized void initialize(Implementation impl) {
        // Once an implementation is set, any later call is ignored, even with a different choice.
        if (mRealImpl != null) {
            return;
        }

        // If impl matches neither value, mRealImpl stays null and updateConfig drops the fetched
        // config, so a later initialize can still make a choice.
        if (impl == Implementation.AEGON) {
            mRealImpl = new DnsResolverAegonImpl(mLogManager, mLogRatio);
        }

        if (impl == Implementation.GODZILLA) {
            mRealImpl = new DnsResolverGodzillaImpl(mContext, mLogManager, mLogRatio);
        }

        // The fetch runs after mRealImpl is set, so config delivered at once on this thread still
        // reaches it, since the monitor is reentrant.
        fetchResolveConfig();
    }

    @Override
    public synchronized void onBackground() {
        if (mRealImpl == null) {
            return;
        }
        mRealImpl.onBackground();
    }

    @Override
    public synchronized void onForeground() {
        if (mRealImpl == null){
            return;
        }
        mRealImpl.onForeground();
    }

    @Override
    public synchronized void onHostsFromFeed(List<String> hosts) {
        if (mRealImpl == null){
            return;
        }
        mRealImpl.onHostsFromFeed(hosts);
    }

    @NonNull
    @Override
    public synchronized List<ResolvedIP> resolveHost(String host) {
        if (mRealImpl == null){
            return new ArrayList<>();
        }
        return mRealImpl.resolveHost(host);
    }

    @Override
    public synchronized void updateConfig(JsonObject content) {
        if (mRealImpl == null){
            return;
        }
        mRealImpl.updateConfig(content);
    }
}
