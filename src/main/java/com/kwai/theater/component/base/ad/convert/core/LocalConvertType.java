/*
 * Integer codes for how an ad conversion is carried out: opening an H5 page, opening or
 * downloading an app, or jumping to a WeChat mini program or a deeplink.
 */
package com.kwai.theater.component.base.ad.convert.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LocalConvertType.UNKNOWN, LocalConvertType.GO_H5_DIRECT,
        LocalConvertType.GO_OPEN_APP_DIRECT, LocalConvertType.GO_DOWNLOAD_APP_DOWNLOAD_DIALOG_DIRECT,
        LocalConvertType.GO_DOWNLOAD_APP_FORM_WEB_VIEW_DIRECT,
        LocalConvertType.GO_WX_SMALL_APP_DIRECT,
        LocalConvertType.GO_DEEPLINK_DIRECT
})
@Retention(RetentionPolicy.SOURCE)
public @interface LocalConvertType {
    // Zero is the int default, so an unset field reads as UNKNOWN.
    int UNKNOWN = 0;
    //直接跳转h5
    int GO_H5_DIRECT = 1;
    //直接打开app
    int GO_OPEN_APP_DIRECT = 2;
    //从应用商店直接下载, 并弹窗应用商店下载弹窗, 完成下载
    int GO_DOWNLOAD_APP_DOWNLOAD_DIALOG_DIRECT = 3;
    //从应用商店直接下载, 同时弹窗应用商店下载弹窗, 从商店弹窗取消下载后, 回到应用继续下载
    int GO_DOWNLOAD_APP_FORM_WEB_VIEW_DIRECT = 4;
    //跳转到微信小程序
    int GO_WX_SMALL_APP_DIRECT = 5;
    //跳转到deeplink
    int GO_DEEPLINK_DIRECT = 6;
}
