/*
 * Three phone screen size classes, from small to big.
 */
package com.kwai.theater.component.slide.detail.utils;

public enum PhoneDisplayMode {
    MINI_PHONE,         //小屏手机
    NORMAL_PHONE,       //普通屏手机
    BIG_PHONE,          //大屏手机
}
