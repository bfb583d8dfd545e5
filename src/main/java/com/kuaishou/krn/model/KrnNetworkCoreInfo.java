package com.kuaishou.krn.model;

import java.util.HashMap;

/**
 * The statistics of a page's request through the network bridge (KrnNetBridgeTimeStamp's
 * statisticsJson, read by Gson into a page load's report): each key the network library wrote is
 * kept as it came.
 */
public class KrnNetworkCoreInfo extends HashMap<String, Object> {
}
