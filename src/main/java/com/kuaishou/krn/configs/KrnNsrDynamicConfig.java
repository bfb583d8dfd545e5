package com.kuaishou.krn.configs;

import java.util.Map;

/**
 * What a page gives KRN's NSR manager to render a template natively before its JavaScript runs:
 * the measure specs of the root view and the template's dynamic data (screen and bar sizes, the
 * business's own values), at once or later through the callback; and whether the template was set.
 */
public interface KrnNsrDynamicConfig {
  int getRootViewHeightMeasureSpecs();

  int getRootViewWidthMeasureSpecs();

  Map<String, Object> getTemplateNsrDynamicData(String bundleName, String templateName, int templateVersion, KrnNsrCallback nsrCallback);

  void onComplete(boolean setTemplateSuccess);
}
