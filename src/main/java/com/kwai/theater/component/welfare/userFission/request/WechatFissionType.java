/*
 * Integer codes for the two share styles, poster sharing and token sharing.
 */
package com.kwai.theater.component.welfare.userFission.request;

public interface WechatFissionType {
    // 海报分享
    int TYPE_POSTER = 1;
    int TYPE_TOKEN = 2;
}
