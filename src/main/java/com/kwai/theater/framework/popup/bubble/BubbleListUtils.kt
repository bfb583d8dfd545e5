/*
 * Older helpers that show list bubbles in the white UI mode at a fixed TOP or BOTTOM position.
 * Each path styles the builder with applyWhiteStyle and sets the position. It then hands off to
 * showBubble with the layout that BubbleList maps to that position.
 */
package com.kwai.theater.framework.popup.bubble

import androidx.annotation.LayoutRes
import com.kwai.theater.framework.popup.R
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.adapter.BubbleSimpleAdapter
import com.kwai.theater.framework.popup.bubble.adjust.AdjustUiModeStyle
import com.kwai.theater.framework.popup.common.decoration.HorizontalItemDecoration
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

@Deprecated(message = "废弃", replaceWith = ReplaceWith("使用BubbleList.applyStyle代替，针对强制Dark/Light的，推荐使用Popup.forceDark()\" +\n        \"或者forceLight()"))
@API(level = APIAccessLevel.DEPRECATED)
internal object BubbleListUtils {
    /**
     * 应用白色样式，但最终页面的Bubble的展示还需要外部调用， 例如：：[showTopWhiteBubble]、[showBottomWhiteBubble]
     */
    @JvmStatic
    private fun Bubble.Builder.applyWhiteStyle(): Bubble.Builder {
        // Unlike BubbleList.applyStyle, the item layout is overwritten even when the caller
        // already set one, and the adjust style is appended without an index.
        mListItemLayout = R.layout.bubble_list_item_view
        mUiMode = BubbleInterface.UiMode.WHITE

        if (mListOrientation == 0 && mItemDecorations == null) {
            addItemDecoration(HorizontalItemDecoration())
        }
        return addAdjustStyles(AdjustUiModeStyle())
    }

    /**
     * 白色样式的Bubble，方向在底部， 位置根据Content的[Position]决定
     *
     * @param builder Bubble的样式信息
     */
    @Deprecated(message = "废弃", replaceWith = ReplaceWith("BubbleList.applyStyle"))
    @JvmStatic
    fun showBottomWhiteBubble(builder: Bubble.Builder): Bubble {
        val styledBuilder = builder.applyWhiteStyle()

        val position = BubbleInterface.Position.BOTTOM
        val positionedBuilder = styledBuilder.setPosition(position)

        // The layout comes from BubbleList's position table, so BOTTOM always inflates
        // bubble_layout_list_bottom here.
        return showBubble(positionedBuilder, BubbleList.getBubbleLayoutRes(position))
    }

    /**
     * 白色样式的Bubble，方向在顶部，位置根据Content的[Position]决定
     *
     * @param builder Bubble的样式信息
     */
    @Deprecated(message = "废弃", replaceWith = ReplaceWith("BubbleList.applyStyle"))
    @JvmStatic
    fun showTopWhiteBubble(builder: Bubble.Builder): Bubble {
        val styledBuilder = builder.applyWhiteStyle()

        val position = BubbleInterface.Position.TOP
        val positionedBuilder = styledBuilder.setPosition(position)

        return showBubble(positionedBuilder, BubbleList.getBubbleLayoutRes(position))
    }

    @JvmStatic
    fun showBubble(
        builder: Bubble.Builder,
        @LayoutRes layoutRes: Int,
    ): Bubble {
        // Same steps as BubbleList.showBubble but for a Bubble.Builder: a default adapter is set
        // only when missing, then the given layout is inflated unattached and the shown popup is
        // cast to Bubble.
        if (builder.mAdapter == null) {
            builder.setAdapter(BubbleSimpleAdapter(builder))
        }
        return builder.setOnViewStateCallback { _, inflater, parent, _ ->
            inflater.inflate(layoutRes, parent, false)
        }.show() as Bubble
    }
}
