/*
 * String constants naming the supported login channels.
 */
package com.kwai.theater.api.component.login.sso.model;

public interface LoginType {
    String KWAI = "KWAI";
    String QQ = "QQ";
    String WECHAT = "WECHAT";
    String PHONE = "PHONE";
}
