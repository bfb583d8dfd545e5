package com.kwai.theater.framework.core.model;

/**
 * Values for tagType; HOT_TUBE sits outside the 100-103 range.
 */
public @interface ComprehensiveTagTypeEnum {
    //100：NEW
    int NEW_TUBE = 100;
    //101：产商付费（Sales Pay 简称SP）对应“VIP”
    int PAY_TUBE = 101;
    //102：产商免费（Free）对应“Free”
    int FREE_TUBE = 102;
    //103：产商专享剧（Sales Exclusive 简称SE）对应“专享剧”
    int EXCLUSIVE_TUBE = 103;
    //热播剧集 10
    int HOT_TUBE = 10;
}
