package com.kuaishou.krn.configs;

import java.util.Map;

/**
 * Hears the dynamic data of an NSR (native-side rendered) template when a KrnNsrDynamicConfig
 * gives it later rather than at once: each piece of data as it comes, then the last.
 */
public interface KrnNsrCallback {
  void onTemplateNsrDynamicData(Map<String, Object> nsrDynamicConfigDataMap);

  void onComplete(Map<String, Object> nsrDynamicConfigDataMap);
}
