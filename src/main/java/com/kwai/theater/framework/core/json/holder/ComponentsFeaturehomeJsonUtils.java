/*
 * Puts the home component's six model classes into the JsonUtils.getMap map, each paired with a
 * newly built holder of the matching name. The keys are all distinct, so the order of the puts has
 * no effect on the result, and a repeat call replaces each holder with a new instance.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.model.home.HomeCommonDialogInfo;
import com.kwai.theater.component.home.model.NovelHintData;
import com.kwai.theater.component.home.model.NovelHintTextItem;
import com.kwai.theater.component.home.model.TubeAppPopupInfo;
import com.kwai.theater.component.home.model.UpdateVersionPopupInfo;
import com.kwai.theater.component.home.tab.model.HomeTabTipInfoBean;

public class ComponentsFeaturehomeJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(HomeTabTipInfoBean.class, new HomeTabTipInfoBeanHolder());
        JsonUtils.getMap().put(HomeCommonDialogInfo.class, new HomeCommonDialogInfoHolder());
        JsonUtils.getMap().put(TubeAppPopupInfo.class, new TubeAppPopupInfoHolder());
        JsonUtils.getMap().put(NovelHintData.class, new NovelHintDataHolder());
        JsonUtils.getMap().put(UpdateVersionPopupInfo.class, new UpdateVersionPopupInfoHolder());
        JsonUtils.getMap().put(NovelHintTextItem.class, new NovelHintTextItemHolder());
    }
}
