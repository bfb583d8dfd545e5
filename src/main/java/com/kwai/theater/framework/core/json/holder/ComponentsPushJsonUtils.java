/*
 * Registers one holder for the push widget's SimpleTubeInfo in the JsonUtils.getMap map, keyed by
 * its Class object.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.components.push.widget.SimpleTubeInfo;

public class ComponentsPushJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(SimpleTubeInfo.class, new SimpleTubeInfoHolder());
    }
}
