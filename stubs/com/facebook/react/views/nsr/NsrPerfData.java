package com.facebook.react.views.nsr;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the React Native fork's native-side render (NSR) timing record (the tree's own
 * copy needs the fork's node tree classes): when the static render finished, when the JS tree
 * matched it, and what did not match. The NSR handler stand-ins draw nothing, so nothing fills it.
 */
public class NsrPerfData implements Serializable {
  public long mNsrEndTimeStamp;

  public long mNsrMatchEndTimeStamp;

  public Map<String, Map> mNotFullMatchInfo;
}
