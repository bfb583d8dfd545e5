/*
 * Share-type codes placed in the fission request's shareType field.
 */
package com.kwai.theater.component.task.userFission.request;

public interface FissionType {
    int TOKEN = 1; //微信分享
    int QR_CODE = 2; //二维码扫码

}
