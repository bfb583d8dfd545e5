/*
 * Registers JSON holders for seven models: the emotion package, info, code, author and CDN URL
 * types, plus theater event request data and home tab tip info. Each holder is put into the map
 * returned by JsonUtils.getMap(), keyed by its model class.
 */
package com.kwai.theater.framework.core.json.holder;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.component.ct.emotion.model.CDNUrl;
import com.kwai.theater.component.ct.emotion.model.EmotionAuthor;
import com.kwai.theater.component.ct.emotion.model.EmotionCode;
import com.kwai.theater.component.ct.emotion.model.EmotionInfo;
import com.kwai.theater.component.ct.emotion.model.EmotionPackage;
import com.kwai.theater.component.ct.report.HomeTabTipInfoBean;
import com.kwai.theater.component.ct.report.TheaterEventRequestData;

public class ComponentsFeaturebaseJsonUtils {
    /**
     * The annotation names JsonUtils' registerHolder as the caller of this method, and nothing
     * shown here calls it directly.
     */
    @InvokeBy(
            invokerClass = JsonUtils.class,
            methodId = "registerHolder"
    )
    public static void registerHolder() {
        JsonUtils.getMap().put(EmotionPackage.class, new EmotionPackageHolder());
        JsonUtils.getMap().put(TheaterEventRequestData.class, new TheaterEventRequestDataHolder());
        JsonUtils.getMap().put(CDNUrl.class, new CDNUrlHolder());
        JsonUtils.getMap().put(EmotionInfo.class, new EmotionInfoHolder());
        JsonUtils.getMap().put(EmotionCode.class, new EmotionCodeHolder());
        JsonUtils.getMap().put(EmotionAuthor.class, new EmotionAuthorHolder());
        JsonUtils.getMap().put(HomeTabTipInfoBean.class, new HomeTabTipInfoBeanHolder());
    }
}
