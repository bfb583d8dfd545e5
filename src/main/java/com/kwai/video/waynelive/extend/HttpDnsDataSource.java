/*
 * Answers DNS lookups for the player through HttpDnsResolver, leaving the allow and block
 * decisions to DataSourceDefaults.
 */
package com.kwai.video.waynelive.extend;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.aegon.httpdns.HttpDnsResolver;
import com.kuaishou.aegon.httpdns.ResolvedIP;
import com.kwai.video.waynelive.datasource.DataSourceDefaults;
import com.kwai.video.waynelive.datasource.DnsDataSource;
import com.kwai.video.waynelive.datasource.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsDataSource implements DnsDataSource {

    @Nullable
    @Override
    public List<ResolvedIP> resolveIps(String host) {
        List<ResolvedIP> resolvedIPListExtend = null;
        if (TextUtils.isEmpty(host)) {
            return new ArrayList<>();
        }
        if (IpAddressUtils.isIpAddress(host)) {
            return new ArrayList<>();
        } else {
            // Only host names reach the resolver, and its answer is returned as is.
            resolvedIPListExtend = HttpDnsResolver.resolve(host);
        }
        return resolvedIPListExtend;
    }

    @Override
    public boolean isAllowed(@NonNull RequestInfo callerRequestInfo) {
        return DataSourceDefaults.isAllowed(this, callerRequestInfo);
    }

    @Override
    public boolean isHostBlocked(String host) {
        return DataSourceDefaults.isHostBlocked(this, host);
    }

}
