/*
 * String keys passed to DevelopHelper and DevelopMangerComponents to read developer switches; each
 * constant's value equals its name.
 */
package com.kwai.theater.framework.core.components;

public interface DevelopKey {

    // 广告实时更新 定制球 success、fail cb
    String adLiveLoopSwitch = "adLiveLoopSwitch";
    // Debug阶段
    String slideDebugTip = "slideDebugTip";
    // Debug阶段
    String openAdr13Switch = "openAdr13Switch";

    /**
     * 搜索联想行为参数上报选择域名 true:dev false:online
     */
    String KEY_AD_LOG_DEBUG_DOMAIN = "KEY_AD_LOG_DEBUG_DOMAIN";

    /**
     * 选择接口域名类型 Staging 或者 Dev 或者 Online
     */
    String KEY_HOST_API_TYPE = "KEY_HOST_API_TYPE";

    // 开发阶段可动态更新 oaid 值，true-动态更新，false-不动态更新
    String dynamicUpdateOaid = "dynamicUpdateOaid";
    /**
     * Separate key from dynamicUpdateOaid, so the two are stored and read independently.
     */
    String dynamicUpdateOaid2 = "dynamicUpdateOaid2";

    /**
     * 选择krn使用staging环境
     */
    String krnUseStaging = "krnUseStaging";

    /**
     * 是否打开nterp
     */
    String openNterp = "openNterp";
    /**
     * 是否打开java分区检测toast
     */
    String openAdr14DebugOpt = "openAdr14DebugOpt";

    /**
     * 开启直播回路日志
     */
    String liveDebug = "liveDebug";

    /**
     * Read through DevelopHelper.getDevelopConfig, each key in this group reads as false until a
     * value is stored for it.
     */
    String onlyKwaiAd = "onlyKwaiAd";
    String onlyKsUnionAd = "onlyKsUnionAd";
    String onlyCSJAd = "onlyCSJAd";
    String onlyYLHAd = "onlyYLHAd";
    String onlyBdAd = "onlyBdAd";
    String onlyHuaweiAd = "onlyHuaweiAd";
    String onlyOppoAd = "onlyOppoAd";
    String onlyHonorAd = "onlyHonorAd";
}
