/*
 * Registers the JSON holders for two component types, the close-video parameter and the
 * back-pressed data, by putting each into the map returned by JsonUtils.getMap() under its model
 * class.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.ad.base.tachikoma.JsHandlerCloseVideo;
import com.kwai.theater.component.ad.base.tachikoma.RegisterBackPressedHandler;

public class ComponentsFeatureadBaseJsonUtils {
    @InvokeBy(
            invokerClass = JsonUtils.class,
            methodId = "registerHolder"
    )
    public static void registerHolder() {
        JsonUtils.getMap().put(JsHandlerCloseVideo.CloseVideoParam.class, new CloseVideoParamHolder());
        JsonUtils.getMap().put(RegisterBackPressedHandler.BackPressedData.class, new BackPressedDataHolder());
    }
}
