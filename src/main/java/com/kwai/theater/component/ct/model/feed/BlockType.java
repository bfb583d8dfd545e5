package com.kwai.theater.component.ct.model.feed;

/**
 * 1：阻断：负反馈
 * 2：传递延迟广告：负反馈
 * 3：阻断并延迟广告：负反馈
 */
public @interface BlockType {
    /**
     *默认(意思为移除该file)
     */
    int DEFAULT = 0;

    /**
     *阻断：负反馈
     */
    int BLOCK = 1;

    /**
     *传递延迟广告：负反馈
     */
    int AD_FREE = 2;

    /**
     *阻断并延迟广告：负反馈
     */
    int BLOCK_AD_FREE = 3;
}
