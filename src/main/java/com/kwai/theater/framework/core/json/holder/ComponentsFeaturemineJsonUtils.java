/*
 * Maps four mine-page model classes, the preference option, shop order setting, user preference
 * info and preference save params, to new holders in the JsonUtils.getMap map.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.PreferenceSaveParam;
import com.kwai.theater.component.mine.model.UserHomeShopOrderSetting;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;

public class ComponentsFeaturemineJsonUtils {
    @InvokeBy(invokerClass = JsonUtils.class, methodId = "registerHolder")
    public static void registerHolder() {
        JsonUtils.getMap().put(PreferenceOption.class, new PreferenceOptionHolder());
        JsonUtils.getMap().put(UserHomeShopOrderSetting.class, new UserHomeShopOrderSettingHolder());
        JsonUtils.getMap().put(UserPreferenceInfo.class, new UserPreferenceInfoHolder());
        // PreferenceSaveParam gets its own entry even though it shares a package with the other
        // preference types, because keys are exact Class objects.
        JsonUtils.getMap().put(PreferenceSaveParam.class, new PreferenceSaveParamHolder());
    }
}
