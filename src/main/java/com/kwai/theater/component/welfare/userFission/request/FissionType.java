/*
 * Integer codes that tell token sharing apart from invitations made by scanning a QR code.
 */
package com.kwai.theater.component.welfare.userFission.request;

public interface FissionType {
    // token 分享
    int TOKEN = 1;
    // 二维码扫码拉新
    int QR_CODE = 2;
}
