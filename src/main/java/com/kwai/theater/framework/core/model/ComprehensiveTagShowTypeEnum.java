/*
 * Int constants for how a tag is shown, matching ComprehensiveTagDetail.tagShowType: none, label
 * or text.
 */
package com.kwai.theater.framework.core.model;

public @interface ComprehensiveTagShowTypeEnum {
    //0.不展示
    int NONE = 0;
    //1.label
    int LABEL = 1;
    //2.文本
    int TEXT_VIEW = 2;
}
