/*
 * Two int codes: WECHAT is 1 and QRCODE is 2; 0 matches neither.
 */
package com.kwai.theater.framework.core.model;

public interface UserFissionType {
    public static final int QRCODE = 2;
    public static final int WECHAT = 1;
}
