/*
 * Holds the shared brand-guide items config in a static field that is created when the class is
 * first initialized.
 */
package com.kwai.theater.component.welfare.constant;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.welfare.popup.view.widgets.model.BrandGuideItemsConfigItem;
import com.kwai.theater.framework.config.config.SdkConfigManager;

public final class WelfareConfigList {

    public static BrandGuideItemsConfigItem CF_BRAND_GUIDE_ITEMS = new BrandGuideItemsConfigItem();

    /**
     * The body is empty, so calling it only loads the class and thus creates CF_BRAND_GUIDE_ITEMS.
     */
    @InvokeBy(
            invokerClass = SdkConfigManager.class,
            methodId = "initConfigList"
    )
    public static void init() {
    }
}
