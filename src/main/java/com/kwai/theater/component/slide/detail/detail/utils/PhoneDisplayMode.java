/*
 * Three phone display size classes, ordered from mini to big.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

public enum PhoneDisplayMode {

    MINI_PHONE,

    NORMAL_PHONE,

    BIG_PHONE
}
