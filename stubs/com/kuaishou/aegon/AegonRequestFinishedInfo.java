package com.kuaishou.aegon;

/** Stand-in for the network engine's per-request statistics, the fields its listeners read. */
public class AegonRequestFinishedInfo {
  public int errCode;
  public String url;
  public String method;
  public String netType;
  public boolean ipv6Reachable;
  public String consumer;
  public String aegonVersion;
  public boolean cached;
  public int httpCode;
  public String protocol;
  public long receivedBytes;
  public long sentBytes;
  public boolean viaProxy;
  public String contentEncoding;
  public boolean viaIpv6;
  public boolean socketReused;
  public int sslHandshakeType;
  public boolean quicBroken;
  public int quicBrokenError;
  public int clientHellos;
  public long dnsCostMs;
  public long tcpCostMs;
  public long sslCostMs;
  public long connectionCostMs;
  public long requestSendCostMs;
  public long waitingCostMs;
  public long headerRecvCostMs;
  public long redirectCostMs;
  public long bodyRecvCostMs;
  public long totalCostMs;
  public String extraInfo;
}
