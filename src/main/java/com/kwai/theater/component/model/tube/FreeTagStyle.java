package com.kwai.theater.component.model.tube;

/**
 * Int style codes for a free tag; 0 is the default, inner placement.
 */
public @interface FreeTagStyle {
    int DEFAULT = 0; // 内嵌-默认
    int OUTER_ABOVE = 1; // 外嵌 - 上浮
    int OUTER_BELOW = 2; // 外嵌 - 下沉
}
