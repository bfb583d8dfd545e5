/*
 * Supplies fixed template dynamic data for tests: each getTemplateNsrDynamicData call puts a title
 * entry and hasMore=true into a shared map. It then merges the common data through the parent
 * class and returns the map synchronously without calling the callback.
 */
package com.kuaishou.krn.nsr;

import com.kuaishou.krn.configs.KrnNsrCallback;

import java.util.HashMap;
import java.util.Map;

// 测试用动态配置：向模板塞入标题文本和 hasMore
public class KrnNsrDynamicConfigImplTest extends KrnNsrCommonDynamicConfig {


  /**
   * Reused across calls, so entries from earlier calls stay and are overwritten by key; the field
   * is reassigned to whatever addCommonNsrDynamicData returns.
   */
  public Map<String, Object> mMap;

  public KrnNsrDynamicConfigImplTest() {
    mMap = new HashMap<>();
  }

  @Override
  public Map<String, Object> getTemplateNsrDynamicData(String krnModuleName, String componentName,
      int rnNsrRetryTimes, KrnNsrCallback krnNsrCallback) {
    mMap.put("kds_nsr_text_title", getMap("text", "流量中心"));
    mMap.put("hasMore", true);
    mMap = addCommonNsrDynamicData(mMap);
    return mMap;
  }

  // 把单个键值对包装成 Map
  public Map<String, Object> getMap(String key, Object value) {
    Map<String, Object> result = new HashMap<>();
    result.put(key, value);
    return result;
  }

  @Override
  public int getRootViewWidthMeasureSpecs() {
    return 0;
  }

  @Override
  public int getRootViewHeightMeasureSpecs() {
    return 0;
  }

  @Override
  public void onComplete(boolean result) {
  }
}
