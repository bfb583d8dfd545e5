/*
 * Deprecated helpers that show a list bubble in WHITE UI mode at the TOP or BOTTOM position.
 * applyWhiteStyle forces the item layout and WHITE mode, adds a default decoration when none
 * exist, and appends AdjustUiModeStyle. The two show methods then set the position and pass
 * showBubble the matching layout from BubbleList.getBubbleLayoutRes. showBubble defaults the
 * adapter, installs a callback that inflates that layout, and calls show().
 */
package com.kwai.library.widget.popup.bubble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.bubble.adapter.BubbleSimpleAdapter
import com.kwai.library.widget.popup.bubble.adjust.AdjustUiModeStyle
import com.kwai.library.widget.popup.common.Popup
import com.kwai.library.widget.popup.common.PopupInterface
import com.kwai.library.widget.popup.common.decoration.HorizontalItemDecoration
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

@Deprecated(message = "废弃", replaceWith = ReplaceWith(expression = "使用BubbleList.applyStyle代替，针对强制Dark/Light的，推荐使用Popup.forceDark()\" +\n        \"或者forceLight()", imports = []), level = DeprecationLevel.WARNING)
@API(level = APIAccessLevel.DEPRECATED)
object BubbleListUtils {

    /**
     * Because the method is static, the patch lookup passes null as the target object.
     */
    @JvmStatic
    private fun applyWhiteStyle(builder: Bubble.Builder): Bubble.Builder {
        // A hot-fix patch may supply the result instead of the code below
        val proxyResult = PatchProxy.applyOneRefs(builder, null, BubbleListUtils::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Bubble.Builder
        }
        // This overwrites any item layout the caller set, unlike BubbleList.applyStyle, which only
        // fills it in when it is 0.
        builder.mListItemLayout = R.layout.bubble_list_item_view
        builder.mUiMode = BubbleInterface.UiMode.WHITE
        if (builder.mListOrientation == 0 && builder.mItemDecorations == null) {
            builder.addItemDecoration(HorizontalItemDecoration())
        }
        // AdjustUiModeStyle is appended with no index, and the builder is returned for chaining.
        return builder.addAdjustStyles(AdjustUiModeStyle())
    }

    @Deprecated(message = "废弃", replaceWith = ReplaceWith(expression = "BubbleList.applyStyle", imports = []), level = DeprecationLevel.WARNING)
    @JvmStatic
    fun showBottomWhiteBubble(builder: Bubble.Builder): Bubble {
        // Both the position and the layout come from BOTTOM, so the inflated layout matches the
        // position that was set.
        return showBubble(applyWhiteStyle(builder).setPosition(BubbleInterface.Position.BOTTOM), BubbleList.getBubbleLayoutRes(BubbleInterface.Position.BOTTOM))
    }

    @JvmStatic
    fun showBubble(builder: Bubble.Builder, @LayoutRes layoutRes: Int): Bubble {
        val proxyResult = PatchProxy.applyObjectInt(BubbleListUtils::class.java, "2", null, builder, layoutRes)
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as Bubble
        }
        // An adapter the caller set is kept; only a missing one is replaced by a
        // BubbleSimpleAdapter.
        if (builder.mAdapter == null) {
            builder.setAdapter(BubbleSimpleAdapter(builder))
        }
        return builder.setOnViewStateCallback(object : PopupInterface.OnViewStateCallback {
            override fun onCreateView(popup: Popup?, inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
                val callbackResult = PatchProxy.applyFourRefs(popup, inflater, root, savedInstanceState, this, this.javaClass, "1")
                if (callbackResult != PatchProxyResult::class.java) {
                    return callbackResult as View
                }
                // With attachToRoot set to false, the inflated view itself is returned rather than
                // root.
                return inflater.inflate(layoutRes, root, false)
            }
        }).show() as Bubble
    }

    @Deprecated(message = "废弃", replaceWith = ReplaceWith(expression = "BubbleList.applyStyle", imports = []), level = DeprecationLevel.WARNING)
    @JvmStatic
    fun showTopWhiteBubble(builder: Bubble.Builder): Bubble {
        // Works like the bottom variant, with TOP used for both the position and the layout.
        return showBubble(applyWhiteStyle(builder).setPosition(BubbleInterface.Position.TOP), BubbleList.getBubbleLayoutRes(BubbleInterface.Position.TOP))
    }
}
