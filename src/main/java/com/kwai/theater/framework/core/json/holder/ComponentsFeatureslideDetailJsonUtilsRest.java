package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuItem;

/**
 * The registrations of ComponentsFeatureslideDetailJsonUtils whose holder stands nowhere (the
 * danmaku data's and items', DanmakuItem too), moved out so that the rest is called from
 * JsonUtils.registerHolder; each put moves back once it compiles.
 */
public class ComponentsFeatureslideDetailJsonUtilsRest {
    public static void registerHolder() {
        JsonUtils.getMap().put(DanmakuItem.class, new DanmakuItemHolder());
        JsonUtils.getMap().put(DanmakuData.class, new DanmakuDataHolder());
    }
}
