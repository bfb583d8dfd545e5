/*
 * String labels naming where an ad request came from. ThirdAdHelper.getAdSource maps numeric
 * source codes onto them and falls back to UNKNOWN.
 */
package com.kwai.theater.component.base.ad.union.monitor.model;

public interface AdRequestSource {
    String UNKNOWN = "UNKNOWN";
    String UNION = "UNION";
    String KWAI = "KWAI";
    String BYTEDANCE = "BYTEDANCE";
    String BAIDU = "BAIDU";
    String TENCENT = "TENCENT";

    //华为
    String HUAWEI = "HUAWEI";
    //小米
    String XIAOMI = "XIAOMI";
    //OPPO
    String OPPO = "OPPO";
    //vivo
    String VIVO = "VIVO";
    //荣耀
    String HONOR = "HONOR";
}
