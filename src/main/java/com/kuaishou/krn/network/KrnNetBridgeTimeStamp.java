package com.kuaishou.krn.network;

/**
 * The times of one network request of a KRN page: the request itself (start, end, size), the
 * bridge call that asked for it and the promise that answered it, whether a pre-request answered it
 * (isHit 1), and the request's statistics as JSON. A page's load report matches them to the page by
 * uniqueId (the React instance) or bundleId, and by url.
 */
public class KrnNetBridgeTimeStamp {
  public String url;
  public String bundleId;
  /** The page (component) a pre-request was made for: the request config's business name. */
  public String componentName;
  public int uniqueId;
  public long bridgeStart;
  public long requestStart;
  public long requestEnd;
  public long resolveStart;
  public long resolveEnd;
  public long callbackEnd;
  public long dataSize;
  public int isHit;
  public int isFirstRequest;
  public String statisticsJson;
}
