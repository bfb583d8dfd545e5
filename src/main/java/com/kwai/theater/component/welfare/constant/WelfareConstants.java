package com.kwai.theater.component.welfare.constant;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.welfare.popup.view.widgets.model.BrandGuideConfigItem;
import com.kwai.theater.framework.config.config.SdkConfigManager;

public final class WelfareConstants {
    /**
     * Shared mutable static holding a single BrandGuideConfigItem; every reader sees the same
     * instance, and it is never null unless reassigned elsewhere.
     */
    public static BrandGuideConfigItem welfareModel = new BrandGuideConfigItem();

    // Hooked into SdkConfigManager's "initConfigList" so this class gets loaded during config setup
    @InvokeBy(invokerClass = SdkConfigManager.class, methodId = "initConfigList")
    public static void onConfigInit() {
    }
}
