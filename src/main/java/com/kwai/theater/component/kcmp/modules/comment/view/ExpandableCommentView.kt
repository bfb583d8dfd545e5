/*
 * Wraps a CaptionTextView as the KWUI view of an expandable comment node. The text view's
 * layout-change listener calls applyPropsToView once the view has a non-zero size. That method
 * styles the text and reports the collapsed and expanded heights to the event emitter. The
 * isLayoutApplied flag links the two, so later layout passes do not apply the props again.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.theater.framework.core.widget.caption.CaptionTextView

class ExpandableCommentView(
    context: Context,
    override val shadow: ExpandableCommentNode
) : KWUIBaseView<CaptionTextView>(context, shadow) {
    var mTextView: CaptionTextView? = null
    private val props = getProps() as ExpandableCommentProps
    private var isLayoutApplied = false

    override fun createViewInstance(context: Context): CaptionTextView {
        return CaptionTextView(context).apply {
            isClickable = false
            isFocusable = false
            // Props are applied once the view has been laid out with a non-empty size
            addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                val width = right - left
                val height = bottom - top
                // After a sized apply sets the flag, later layout changes no longer re-apply; a
                // zero width or height from an early pass is ignored.
                if (width > 0 && height > 0 && !isLayoutApplied) {
                    applyPropsToView()
                }
            }
            mTextView = this
        }
    }

    override fun applyPropsToView() {
        super.applyPropsToView()
        // Clearing the flag lets the layout listener retry once the text view gains a real size.
        if (mTextView?.width == 0 || mTextView?.height == 0) {
            isLayoutApplied = false
            return
        }
        isLayoutApplied = true
        // Both heights fall back to 0f when applyTextProps returns null, and nothing is emitted
        // unless eventEmitter is an ExpandableCommentEventEmitter.
        val layoutHeightInfo = applyTextProps(view(), props)
        (eventEmitter as? ExpandableCommentEventEmitter)?.onLayoutFinish(
            props.isNeedExpandButton,
            layoutHeightInfo?.collapsedHeightDp ?: 0f,
            layoutHeightInfo?.expandedHeightDp ?: 0f,
        )
    }
}
