/*
 * Kinds of WeChat share; performance reports tag TYPE_POSTER.
 */
package com.kwai.theater.component.task.userFission.request;

public interface WechatFissionType {

    int TYPE_POSTER = 1; //微信分享图片

    int TYPE_TOKEN = 2; //微信口令分享
}
