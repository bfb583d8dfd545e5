/*
 * Mutable holder for one host's lookup result: the host, the resolved addresses, the IP strings
 * that resolved, matching ResolvedIP records and a tag naming the source. The setters store the
 * given lists without copying them.
 */
package com.velbeno.gifshow.retrofit;

import com.kuaishou.aegon.httpdns.ResolvedIP;

import java.net.InetAddress;
import java.util.List;

public class InetAddressTracker {

    private String mHost;

    /**
     * getAllByName can return several addresses for one entry, so this list may be longer than
     * mIps.
     */
    private List<InetAddress> mInetAddress;

    private List<String> mIps;
    private List<ResolvedIP> mResolvedIps;
    private String mTag;

    public String getHost() {
        return mHost;
    }

    public List<InetAddress> getInetAddress() {
        return mInetAddress;
    }

    public List<String> getIps() {
        return mIps;
    }

    public List<ResolvedIP> getResolvedIps() {
        return mResolvedIps;
    }

    public String getTag() {
        return mTag;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setInetAddress(List<InetAddress> inetAddress) {
        mInetAddress = inetAddress;
    }

    public void setIps(List<String> ips) {
        mIps = ips;
    }

    /**
     * The parameter shadows the field, hence the explicit this.
     */
    public void setResolvedIps(List<ResolvedIP> mResolvedIps) {
        this.mResolvedIps = mResolvedIps;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
