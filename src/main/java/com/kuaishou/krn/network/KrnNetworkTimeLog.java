package com.kuaishou.krn.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The network times of KRN pages until a page's load report takes them: the bridge requests of
 * pages, the requests of their scripts, the pre-requests made for a page (with their cost and size)
 * and the moments KRN started pre-requests for a bundle. The report walks a list and removes what it
 * used, so the lists take removal while they are walked.
 */
public final class KrnNetworkTimeLog {
  private static final KrnNetworkTimeLog INSTANCE = new KrnNetworkTimeLog();

  private final List<KrnNetBridgeTimeStamp> mNetBridgeList = new CopyOnWriteArrayList<>();
  private final List<KrnNetBridgeTimeStamp> mJsNetList = new CopyOnWriteArrayList<>();
  private final List<KrnNetBridgeTimeStamp> mPreNetList = new CopyOnWriteArrayList<>();
  private final List<KrnNetBridgeTimeStamp> mDoPreNetList = new CopyOnWriteArrayList<>();

  private KrnNetworkTimeLog() {}

  public static KrnNetworkTimeLog getInstance() {
    return INSTANCE;
  }

  public List<KrnNetBridgeTimeStamp> getKrnNetBridgeList() {
    return mNetBridgeList;
  }

  public List<KrnNetBridgeTimeStamp> getKrnJsNetList() {
    return mJsNetList;
  }

  public List<KrnNetBridgeTimeStamp> getKrnPreNetList() {
    return mPreNetList;
  }

  public List<KrnNetBridgeTimeStamp> getKrnDoPreNetList() {
    return mDoPreNetList;
  }

  /** A pre-request of {@code bundleId} to {@code url} ended now, after {@code costMs}. */
  public void reportPreNetTime(String bundleId, String businessName, String url, long costMs, long responseSize) {
    KrnNetBridgeTimeStamp stamp = new KrnNetBridgeTimeStamp();
    stamp.bundleId = bundleId;
    stamp.componentName = businessName;
    stamp.url = url;
    stamp.requestEnd = System.currentTimeMillis();
    stamp.requestStart = stamp.requestEnd - costMs;
    stamp.dataSize = responseSize;
    mPreNetList.add(stamp);
  }

  /** KRN started the pre-requests of {@code bundleId} at {@code time}. */
  public void reportDoPreNetTime(String bundleId, long time) {
    KrnNetBridgeTimeStamp stamp = new KrnNetBridgeTimeStamp();
    stamp.bundleId = bundleId;
    stamp.requestStart = time;
    mDoPreNetList.add(stamp);
  }
}
