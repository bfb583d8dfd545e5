/*
 * Base view delegate for one danmaku item: it binds the business data carried by
 * InfinityDanmakuItemData, resizes the item view and then hands off to the subclass's abstract
 * onBindData. Binding, sizing and click wiring all stop early unless bindExtraContext has been
 * called first. onRecycled clears that context again, so each reuse needs a fresh bindExtraContext
 * call. Text processing is forwarded to a private InfinityDanmakuTextHandlerImpl. Drift progress
 * runs the actions stored in the data's "danmaku_infinity" tag, all sharing one actionContext,
 * which is released on detach.
 */
package com.kwai.theater.component.danmaku.viewholder.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.danmaku.engine.infinity.InfinityItemContext
import com.kwai.theater.component.slide.detail.danmaku.helper.ActionContext
import com.kwai.theater.component.danmaku.helper.InfinityAction
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.danmaku.ui.DanmakuTextViewInterface
import com.velbeno.utility.ViewUtil

abstract class DanmakuBaseItemViewDelegate(
    itemView: View,
    viewType: Int
) : BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>(itemView, viewType),
    InfinityDanmakuTextHandler {

    /** 当前绑定的数据 */
    var damakuItemData: DanmakuData? = null
    /**
     * Read from itemView on each access rather than stored.
     */
    val context: Context
        get() = itemView.context

    /**
     * ActionContext 用于在 InfinityAction 运行过程中传递上下文数据
     */
    open val actionContext: ActionContext by lazy { ActionContext() }

    /**
     * 通过 [bindExtraContext] 绑定的上下文，回收时清空
     */
    var extraContext: InfinityItemContext? = null

    /**
     * The single text-handler instance behind both processContent and processRichContent.
     */
    private val infinityDanmakuTextHandlerImpl = InfinityDanmakuTextHandlerImpl()

    init {
        // Every item starts with a hardware layer from construction.
        itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun bindExtraContext(extraContext: InfinityItemContext) {
        this.extraContext = extraContext
    }

    override fun DanmakuBaseItemViewDelegate.processContent(
        textView: DanmakuTextViewInterface,
        data: DanmakuData,
        danmakuConfig: DanmakuConfig,
        textSize: Float
    ): CharSequence {
        // with() makes the impl the dispatch receiver, so the impl's extension is called with this
        // delegate as extension receiver; without it the call would resolve to this same override
        // and recurse.
        return with(infinityDanmakuTextHandlerImpl) {
            this@processContent.processContent(
                textView,
                data,
                danmakuConfig,
                textSize
            )
        }
    }

    override fun DanmakuBaseItemViewDelegate.processRichContent(
        textView: DanmakuTextViewInterface,
        data: DanmakuData,
        danmakuConfig: DanmakuConfig,
        textSize: Float
    ): CharSequence {
        // Same forwarding pattern as processContent.
        return with(infinityDanmakuTextHandlerImpl) {
            this@processRichContent.processRichContent(
                textView,
                data,
                danmakuConfig,
                textSize
            )
        }
    }

    /**
     * 自己点击自己所在的 ItemView，在 [onAttached] 中绑定
     *
     * @param data 弹幕的数据
     */
    private fun bindRootClickListeners(context: DanmakuItemContext, data: DanmakuData) {
        // Without a bound extra context no listeners are set, e.g. when onAttached runs after
        // onRecycled and before the next bindExtraContext.
        val extraContext = this.extraContext ?: return
        if (!canClick(data, extraContext.config)) {
            return
        }
        itemView.setOnClickListener {
            extraContext.clickHelper
                .onClick(this.itemView, data, context)
        }
        // Long presses are consumed and do nothing.
        itemView.setOnLongClickListener { true }
        // Child listeners are bound only when the root click listener was bound.
        bindChildrenClickListeners(context, data)
    }

    /**
     * 子类需要自己重写该方法，
     * 绑定子类所需要添加的 OnItemClickListener
     */
    open fun bindChildrenClickListeners(context: DanmakuItemContext, data: DanmakuData) {
    }

    /**
     * 子类可以单独重写此方法，控制是否可以点击
     */
    open fun canClick(data: DanmakuData, config: DanmakuConfig): Boolean {
        return true
    }

    @CallSuper
    override fun onAttached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        // Marked @CallSuper because skipping super leaves the item with no click handling.
        bindRootClickListeners(context, data.businessData)
    }

    override fun onBindData(data: InfinityDanmakuItemData) {
        // Stored before the context check so onUpdateAlpha can read isSelfDanmaku even when
        // binding stops early.
        damakuItemData = data.businessData
        val extraContext = this.extraContext ?: return

        // A "danmaku_infinity" tag (the action list read in updateDriftingFraction) sets the flag
        // that makes onRecycled drop the layer to LAYER_TYPE_NONE.
        if (data.businessData.getTag("danmaku_infinity") != null) {
            restoreLayerTypeWhenRecycle = true
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (restoreLayerTypeWhenRecycle) {
            restoreLayerTypeWhenRecycle = false
            itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // 按 getHeightDp 设置 itemView 的高度
        itemView.layoutParams = (itemView.layoutParams as ViewGroup.LayoutParams).also {
            it.height = ViewUtil.dip2px(context, getHeightDp())
        }

        // Runs after sizing, using the config from the bound extra context.
        onBindData(data.businessData, extraContext.config)
    }

    private var restoreLayerTypeWhenRecycle = false

    override fun onRecycled() {
        // Clearing the context stops later binds and clicks until bindExtraContext is called
        // again.
        extraContext = null
        itemView.setOnClickListener(null)
        itemView.setOnLongClickListener(null)
        if (restoreLayerTypeWhenRecycle) {
            itemView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    override fun onDetached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        // Releases the shared action context so later drifts do not reuse its state.
        actionContext.release()
    }

    /**
     * force 为 true 时按完全不透明处理，否则使用传入的透明度。
     */
    final override fun updateAlpha(alpha: Float, force: Boolean) {
        if (force) onUpdateAlpha(1f) else onUpdateAlpha(alpha)
    }

    open fun onUpdateAlpha(alpha: Float) {
        // A self-sent danmaku is dimmed further when partly faded: alpha 0.5 gives 0.45, while
        // alpha 1 stays 1.
        if (damakuItemData?.isSelfDanmaku == true && alpha != 1f) {
            itemView.alpha = 0.9f * alpha
        } else {
            itemView.alpha = alpha
        }
    }

    override fun updateDriftingFraction(
        fraction: Float,
        data: InfinityDanmakuItemData,
    ) {
        (data.businessData.getTag("danmaku_infinity") as? List<InfinityAction>)?.forEach {
            it.runWithContext(itemView, fraction, actionContext)
        }
    }

    abstract fun onBindData(data: DanmakuData, config: DanmakuConfig)

    /** 弹幕条目高度（dp），绑定数据时写入 itemView 的 LayoutParams */
    open fun getHeightDp(): Int = 28

    companion object {
        private const val TAG = "DanmakuBaseItemViewDelegate"
    }
}
