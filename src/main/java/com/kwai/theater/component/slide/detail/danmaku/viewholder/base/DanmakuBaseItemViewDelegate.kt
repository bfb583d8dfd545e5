/*
 * Base delegate for one danmaku item view in the infinity renderer. bindExtraContext must run
 * before binding or attaching: onBindData then stores the data, sets the hardware layer and the
 * height, and calls the subclass's onBindData, while onAttached wires the click listeners. On each
 * drift frame, updateDriftingFraction runs the actions tagged on the data against one shared
 * ActionContext, which onDetached releases. onRecycled clears the context and the listeners so the
 * holder can be reused, and the extension functions below fill text views through the delegated
 * text handler.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.infinity.InfinityItemContext
import com.kwai.theater.component.slide.detail.danmaku.helper.ActionContext
import com.kwai.theater.component.slide.detail.danmaku.helper.InfinityAction
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextViewInterface
import com.velbeno.utility.ViewUtil

abstract class DanmakuBaseItemViewDelegate(itemView: View, viewType: Int) :
    BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>(itemView, viewType),
    InfinityDanmakuTextHandler by InfinityDanmakuTextHandlerImpl() {

    /**
     * While this is null, onBindData only records the data and onAttached wires no clicks.
     * onRecycled clears it.
     */
    var extraContext: InfinityItemContext? = null
    /**
     * Set while the bound item carries infinity actions; recycling then drops the hardware layer,
     * and binding an item without them resets it and gives the layer back.
     */
    private var restoreLayerTypeWhenRecycle = false

    init {
        // Every item starts with a hardware layer; onRecycled drops it only while
        // restoreLayerTypeWhenRecycle is set.
        itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Created on first use and shared by every action this holder runs across frames.
     */
    private val actionContextDelegate: ActionContext by lazy { ActionContext() }

    /**
     * The last bound business data, kept so onUpdateAlpha can tell whether the item is the user's
     * own danmaku.
     */
    var damakuItemData: DanmakuData? = null

    val context: Context
        get() = itemView.context

    fun bindExtraContext(extraContext: InfinityItemContext) {
        this.extraContext = extraContext
    }

    /**
     * Subclasses return false to leave the item with no click, long-click or child listeners.
     */
    open fun canClick(data: DanmakuData, config: DanmakuConfig): Boolean {
        return true
    }

    private fun bindRootClickListeners(
        context: DanmakuItemContext, data: DanmakuData
    ) {
        val extraContext = this.extraContext ?: return
        if (!canClick(data, extraContext.config)) {
            return
        }
        itemView.setOnClickListener {
            extraContext.clickHelper.onClick(itemView, data, context)
        }
        // Returning true consumes the long press, so releasing the finger afterwards does not also
        // fire the click listener.
        itemView.setOnLongClickListener { true }
        bindChildrenClickListeners(context, data)
    }

    open fun bindChildrenClickListeners(
        context: DanmakuItemContext, data: DanmakuData
    ) {

    }

    /**
     * Both onDetached and updateDriftingFraction go through this getter, so an override changes
     * which context the actions share and release.
     */
    open fun getActionContext(): ActionContext {
        return actionContextDelegate
    }

    @CallSuper
    override fun onAttached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        bindRootClickListeners(context, data.businessData)
    }

    /**
     * Clearing the listeners drops the captured context and data, so a reused holder cannot act
     * for a previous item.
     */
    override fun onRecycled() {
        this.extraContext = null
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
        if (restoreLayerTypeWhenRecycle) {
            itemView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    abstract fun onBindData(data: DanmakuData, config: DanmakuConfig)

    override fun onBindData(data: InfinityDanmakuItemData) {
        this.damakuItemData = data.businessData
        val extraContext = this.extraContext ?: return
        if (null != data.businessData.getTag("danmaku_infinity")) {
            // 带有 InfinityAction 时开启硬件加速
            restoreLayerTypeWhenRecycle = true
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (restoreLayerTypeWhenRecycle) {
            restoreLayerTypeWhenRecycle = false
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // itemView must already have layout params. For example, the default 28 dp at density 3.0
        // gives about 84 px.
        itemView.layoutParams = itemView.layoutParams.apply {
            height = ViewUtil.dip2px(context, getHeightDp().toFloat())
        }
        onBindData(data.businessData, extraContext.config)
    }

    open fun getHeightDp(): Int {
        return 28
    }

    /**
     * Own danmaku are shown at 90% of a partial alpha, so 0.5 becomes 0.45, while 1.0 stays 1.0.
     */
    open fun onUpdateAlpha(alpha: Float) {
        val isSelf = damakuItemData?.isSelfDanmaku() ?: false
        if (isSelf && alpha != 1f) {
            itemView.alpha = alpha * 0.9f
        } else {
            itemView.alpha = alpha
        }
    }

    /**
     * A pressed item is always shown at full alpha, whatever the fade value.
     */
    final override fun updateAlpha(alpha: Float, isPressed: Boolean) {
        if (isPressed) {
            onUpdateAlpha(1f)
        } else {
            onUpdateAlpha(alpha)
        }
    }

    override fun onDetached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        getActionContext().release()
    }

    /**
     * Runs each action on the item view with the current drift fraction; a tag that is not a List
     * is ignored.
     */
    override fun updateDriftingFraction(
        fraction: Float, data: InfinityDanmakuItemData
    ) {
        val actions = data.businessData.getTag("danmaku_infinity")
        if (actions is List<*>) {
            for (action in actions as List<InfinityAction>) {
                action.runWithContext(itemView, fraction, getActionContext())
            }
        }
    }

    companion object {
        private const val TAG = "DanmakuBaseItemViewDelegate"
    }
}

/**
 * If setting the text throws, falls back to the plain data.content. The color-state tag becomes
 * false when showDialog forces the text color to -0x1 (Color.WHITE), and true otherwise.
 */
fun DanmakuTextViewInterface.updateContent(
    text: CharSequence,
    data: DanmakuData,
    isVisitor: Boolean,
    showDialog: Boolean = false
) {
    try {
        this.text = text
    } catch (e: Exception) {
        this.text = data.content
    }
    if (showDialog) {
        setTextColor(-0x1)
        data.setTag("TAG_DANMAKU_COLOR_STATE", false)
    } else {
        data.setTag("TAG_DANMAKU_COLOR_STATE", true)
    }
}

/**
 * Barrage items go through processRichContent and other items through processContent, both at the
 * text view's current text size.
 */
fun DanmakuBaseItemViewDelegate.updateContent(
    textView: DanmakuTextViewInterface,
    data: DanmakuData,
    danmakuConfig: DanmakuConfig,
    isBarrage: Boolean,
    isSelf: Boolean,
    isVisitor: Boolean = false
) {
    val content = if (isBarrage) {
        processRichContent(this, textView, data, danmakuConfig, textView.textSize)
    } else {
        processContent(this, textView, data, danmakuConfig, textView.textSize)
    }
    textView.updateContent(content, data, isSelf, isVisitor)
}
