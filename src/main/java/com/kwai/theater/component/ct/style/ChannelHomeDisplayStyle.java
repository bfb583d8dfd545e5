/*
 * Int style codes 0 to 3 for the channel home display. Code 0 shows no style, and each higher code
 * adds further reductions of size and text to the style before it.
 */
package com.kwai.theater.component.ct.style;

public @interface ChannelHomeDisplayStyle {
    /**
     * 无样式展示
     */
    int HISTORICAL_STYLE = 0;

    /**
     * 样式1（缩减封面海报1x2、缩进分割区1x4，不展示文字）
     */
    int DECREASE_SPACING_STYLE = 1;

    /**
     * 样式2（缩减封面海报1x2、缩进分割区1x4，不展示文字，双行的文本尺寸缩减为单行）
     */
    int DECREASE_FONT_SIZE_STYLE = 2;

    /**
     * 样式3（样式2的基础上，全部文本一行展示，一行置底）
     */
    int FULL_STYLE = 3;
}
