package com.kuaishou.aegon.httpdns;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the report of one host resolution by the network engine's DNS resolver. */
public class ResolveFinishedInfo {
  public String host;
  public boolean success;
  public String errorMessage;
  public String clientIp = "";
  public long totalCostMs;
  public long resolveIpTimeout;
  public long pingIpTimeout;
  public long ttl;
  public long networkCostMs;
  public List<ResolvedIP> networkResults = new ArrayList<>();
  public long localCostMs;
  public List<ResolvedIP> localResults = new ArrayList<>();
  public long pingCostMs;
  public List<ResolvedIP> pingResults = new ArrayList<>();
  public String pingDetails = "";
}
