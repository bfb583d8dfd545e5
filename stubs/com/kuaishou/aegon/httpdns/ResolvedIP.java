package com.kuaishou.aegon.httpdns;

/** Stand-in for one address the network engine's DNS resolver found for a host. */
public class ResolvedIP {
  public String mHost;
  public String mIP;
  public String mResolver;
  public long mRtt;
  public long mTtl;
  public long mExpiredDate;

  public ResolvedIP(String host, String ip, String resolver, long rtt, long expiredDate) {
    mHost = host;
    mIP = ip;
    mResolver = resolver;
    mRtt = rtt;
    mExpiredDate = expiredDate;
  }
}
