/*
 * Holds task config items as static fields. CF_BRAND_GUIDE_ITEMS is built at class load. The empty
 * init is marked for invocation from SdkConfigManager's initConfigList.
 */
package com.kwai.theater.component.task;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.task.popup.view.widgets.model.BrandGuideItemsConfigItem;
import com.kwai.theater.framework.config.config.SdkConfigManager;

public final class TaskConfigList {
  public static BrandGuideItemsConfigItem CF_BRAND_GUIDE_ITEMS =
      new BrandGuideItemsConfigItem();

  @InvokeBy(
      invokerClass = SdkConfigManager.class,
      methodId = "initConfigList"
  )
  public static void init() {
  }

}
