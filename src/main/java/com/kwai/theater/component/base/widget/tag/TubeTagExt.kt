/*
 * Sets up a tag TextView from a TubeInfo. Bold text and a light shadow are always applied. The tag
 * then either shows the comprehensive tag text on a rounded background tinted with its start
 * color, or is hidden.
 */
package com.kwai.theater.component.base.widget.tag

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.kwai.theater.framework.core.model.TubeInfo

fun setUpTubeTagView(context: Context, tubeInfo: TubeInfo, tagText: TextView) {
    tagText.paint.isFakeBoldText = true
    tagText.setShadowLayer(2f, 1f, 1f, Color.parseColor("#1A000000"))
    // Both the text and the start color must be non-empty. If either is missing, the tag is set to
    // GONE, so it takes no layout space.
    if (!TextUtils.isEmpty(tubeInfo.comprehensiveTagText) && !TextUtils.isEmpty(tubeInfo.comprehensiveTagStartColor)) {
        tagText.text = tubeInfo.comprehensiveTagText
        tagText.background = TubeItemLeftTopTagDrawable(
            context,
            tubeInfo.comprehensiveTagStartColor
        )
        tagText.visibility = View.VISIBLE
    } else {
        tagText.visibility = View.GONE
    }
}
