/*
 * Sets up BubbleList builders so a bubble shows its items as a list inside a layout chosen by
 * position. Builder.applyStyle and Companion.applyStyle read a StyleConfig for the style id and
 * fill in the item layout, decoration and adapter only where the caller left them unset. They then
 * set the position and install a view callback that inflates the layout for that position; the
 * companion version also calls show(). showBubble skips all styling and inflates a layout the
 * caller chooses. getBubbleLayoutRes maps each Position value to its default layout.
 */
package com.kwai.library.widget.popup.bubble

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.bubble.adapter.BubbleSimpleAdapter
import com.kwai.library.widget.popup.bubble.adjust.CustomerAdjustStyle
import com.kwai.library.widget.popup.common.Popup
import com.kwai.library.widget.popup.common.PopupInterface
import com.kwai.library.widget.popup.common.decoration.HorizontalItemDecoration
import com.kwai.library.widget.popup.common.id.DIALOG_FT
import com.kwai.library.widget.popup.common.id.DIALOG_TYPE
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder

@API(level = APIAccessLevel.PUBLIC)
class BubbleList(builder: BubbleList.Builder) : Bubble(builder) {

    @API(level = APIAccessLevel.PUBLIC)
    open class Builder : KwaiBubbleBuilder {

        /**
         * Takes no ft, type or popupId, unlike the constructor below, which passes all three to
         * KwaiBubbleBuilder.
         */
        @Deprecated("请使用带FT信息的构造函数")
        constructor(activity: Activity) : super(activity)

        constructor(activity: Activity, ft: DIALOG_FT, type: DIALOG_TYPE, popupId: String) : super(activity, ft, type, popupId)

        override fun applyStyle(@StyleRes styleId: Int): Builder {
            // A hot-fix patch may supply the result instead of the code below
            val proxyResult = PatchProxy.applyInt(Builder::class.java, "1", this, styleId)
            // Any value other than the PatchProxyResult class sentinel is taken as the whole
            // result and cast to Builder, so none of the styling below runs.
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Builder
            }
            val styleConfig = StyleConfig.getStyleConfig(this, styleId)
            // With no config (null), the position falls back to LEFT, and the null config is still
            // handed to CustomerAdjustStyle below.
            val position = styleConfig?.position ?: BubbleInterface.Position.LEFT
            // A value of 0 means no item layout has been set, so a layout the caller set before
            // applyStyle is kept.
            if (this.mListItemLayout == 0) {

                this.setListItemLayout(R.layout.bubble_list_item_view)
            }

            // The default decoration is added only when the orientation is 0 and no decorations
            // exist, so calling addItemDecoration before applyStyle suppresses it.
            if (this.mListOrientation == 0 && this.mItemDecorations == null) {
                this.addItemDecoration(HorizontalItemDecoration())
            }

            // An adapter that is already set is reused; otherwise a BubbleSimpleAdapter is built
            // from this builder.
            this.setAdapter(this.mAdapter ?: BubbleSimpleAdapter(this))
            this.setPosition(position)
            this.addAdjustStyles(0, CustomerAdjustStyle(styleConfig))
            // The callback captures position by value, so if the style gives TOP, the top layout
            // is inflated even if setPosition is called again later.
            this.setOnViewStateCallback(object : PopupInterface.OnViewStateCallback {
                override fun onCreateView(popup: Popup, inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
                    val callbackResult = PatchProxy.applyFourRefs(popup, inflater, root, savedInstanceState, this, this.javaClass, "1")
                    if (callbackResult != PatchProxyResult::class.java) {
                        return callbackResult as View
                    }
                    // With attachToRoot set to false, root only supplies layout params, and the
                    // inflated view is returned unattached.
                    return inflater.inflate(BubbleList.getBubbleLayoutRes(position), root, false)
                }
            })
            return this
        }

        override fun setLayoutRes(@LayoutRes layoutRes: Int): Builder {
            val proxyResult = PatchProxy.applyInt(Builder::class.java, "2", this, layoutRes)
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Builder
            }
            // The superclass records the layout first; the adapter is then filled in only if it is
            // missing, so an adapter the caller set is kept.
            super.setLayoutRes(layoutRes)
            if (this.mAdapter == null) {
                this.setAdapter(BubbleSimpleAdapter(this))
            }

            return this
        }
    }

    /**
     * Default layouts per position, read here only through getBubbleLayoutRes.
     */
    companion object {
        @LayoutRes
        private var mLeftLayoutRes = R.layout.bubble_layout_list_left
        @LayoutRes
        private var mTopLayoutRes = R.layout.bubble_layout_list_top
        @LayoutRes
        private var mRightLayoutRes = R.layout.bubble_layout_list_right
        @LayoutRes
        private var mBottomLayoutRes = R.layout.bubble_layout_list_bottom

        /**
         * Does the same setup as Builder.applyStyle, chained through the generic setters, but ends
         * by calling show() and casting the shown popup to Bubble.
         */
        fun applyStyle(@StyleRes styleId: Int, builder: Builder): Bubble {
            val proxyResult = PatchProxy.applyIntObject(BubbleList.Companion::class.java, "2", this, styleId, builder)
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Bubble
            }
            val styleConfig = StyleConfig.getStyleConfig(builder, styleId)
            val position = styleConfig?.position ?: BubbleInterface.Position.LEFT
            if (builder.mListItemLayout == 0) {

                builder.setListItemLayout(R.layout.bubble_list_item_view)
            }

            if (builder.mListOrientation == 0 && builder.mItemDecorations == null) {
                builder.addItemDecoration(HorizontalItemDecoration())
            }

            return builder.setAdapter<Builder>(builder.mAdapter ?: BubbleSimpleAdapter(builder)).setPosition<Builder>(position).addAdjustStyles<Builder>(0, CustomerAdjustStyle(styleConfig)).setOnViewStateCallback<Builder>(object : PopupInterface.OnViewStateCallback {
                override fun onCreateView(popup: Popup, inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
                    val callbackResult = PatchProxy.applyFourRefs(popup, inflater, root, savedInstanceState, this, this.javaClass, "1")
                    if (callbackResult != PatchProxyResult::class.java) {
                        return callbackResult as View
                    }
                    return inflater.inflate(getBubbleLayoutRes(position), root, false)
                }
            }).show() as Bubble
        }

        /**
         * The when has no else branch, so it covers every Position value; for example, BOTTOM
         * gives bubble_layout_list_bottom.
         */
        fun getBubbleLayoutRes(position: BubbleInterface.Position): Int {
            val proxyResult = PatchProxy.applyOneRefs(position, this, BubbleList.Companion::class.java, "1")
            if (proxyResult != PatchProxyResult::class.java) {
                // A patched result arrives as a boxed Number and is narrowed to an Int resource
                // id.
                return (proxyResult as Number).toInt()
            }
            return when (position) {
                BubbleInterface.Position.LEFT -> mLeftLayoutRes
                BubbleInterface.Position.RIGHT -> mRightLayoutRes
                BubbleInterface.Position.TOP -> mTopLayoutRes
                BubbleInterface.Position.BOTTOM -> mBottomLayoutRes
            }
        }

        /**
         * Unlike applyStyle, this sets no position, item layout, decoration or adjust style; only
         * the adapter is defaulted before show().
         */
        fun showBubble(builder: Builder, @LayoutRes layoutRes: Int): Bubble {
            val proxyResult = PatchProxy.applyObjectInt(BubbleList.Companion::class.java, "3", this, builder, layoutRes)
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Bubble
            }
            if (builder.mAdapter == null) {
                builder.setAdapter(BubbleSimpleAdapter(builder))
            }

            return builder.setOnViewStateCallback(object : PopupInterface.OnViewStateCallback {
                override fun onCreateView(popup: Popup?, inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
                    val callbackResult = PatchProxy.applyFourRefs(popup, inflater, root, savedInstanceState, this, this.javaClass, "1")
                    if (callbackResult != PatchProxyResult::class.java) {
                        return callbackResult as View
                    }
                    // The same layoutRes is inflated whatever the position is. When root is null,
                    // the layout attributes on the XML root are not turned into layout params.
                    return inflater.inflate(layoutRes, root, false)
                }
            }).show() as Bubble
        }
    }
}
