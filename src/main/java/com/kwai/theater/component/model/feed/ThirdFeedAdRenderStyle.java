/*
 * Limits int values for the feed ad render style to the two constants below, so lint flags any
 * other int passed where this annotation applies.
 */
package com.kwai.theater.component.model.feed;

import androidx.annotation.IntDef;

@IntDef({
        ThirdFeedAdRenderStyle.SELF_BASE_RENDER,
        ThirdFeedAdRenderStyle.SELF_STRONG_RENDER
})
public @interface ThirdFeedAdRenderStyle {
    int SELF_BASE_RENDER = 0; // 自己基础渲染
    int SELF_STRONG_RENDER = 1; // 自己强成分渲染
}
