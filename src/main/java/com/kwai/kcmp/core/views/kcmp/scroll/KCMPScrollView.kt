/*
 * A scrolling container that puts each child into one content view, unless it is used by compose.
 * The content view is created lazily, pinned at offset 0 and given copies of the scroll view's own
 * flex settings. Scroll events from the render side first update the stored offsets and the
 * content view, then reach any handlers already registered under those event names. Commands such
 * as scrollTo and setContentInset go to the render view as space-separated strings and wait until
 * the render view has loaded.
 */
package com.kwai.kcmp.core.views.kcmp.scroll

import com.kwai.kcmp.core.base.AbstractBaseView
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.base.ViewContainer
import com.kwai.kcmp.core.base.toInt
import com.kwai.kcmp.core.layout.FlexDirection
import com.kwai.kcmp.core.layout.StyleSpace
import com.kwai.kcmp.core.log.KLog
import com.kwai.kcmp.core.views.IScrollerViewEventObserver
import java.util.HashSet

open class KCMPScrollView(private val isUsedByCompose: Boolean = false) :
    ViewContainer<KCMPScrollViewAttr, KCMPScrollViewEvent>() {

    companion object {
        const val TAG = "KCMPScrollView"
    }

    /**
     * The set is created only on first access and is not synchronized. Because it is a set, adding
     * the same observer twice keeps one entry.
     */
    private val scrollerViewEventObserverSet by lazy(LazyThreadSafetyMode.NONE) {
        HashSet<IScrollerViewEventObserver>()
    }

    /**
     * These getters read the content view's own offsets, so they can differ from curOffsetX and
     * curOffsetY. They return 0 until a content view exists.
     */
    val contentViewOffsetX: Float
        get() = this.contentView?.offsetX ?: 0F
    val contentViewOffsetY: Float
        get() = this.contentView?.offsetY ?: 0F

    var contentView: KCMPScrollContentView? = null
        private set

    /**
     * Only the onScroll and onScrollEnd handlers in listenScrollEvent write these offsets.
     */
    var curOffsetX: Float = 0F
        private set
    var curOffsetY: Float = 0F
        private set

    var isDragging: Boolean = false

    /**
     * Does nothing while contentView is null. The values are copied once, so later changes to the
     * scroll view's direction, alignment, wrap or padding do not reach an existing content view
     * through this method.
     */
    private fun initScrollerContentFlexNode() {
        val node = this.contentView ?: return
        node.pagerId = this.pagerId
        node.flexNode.apply {
            flexDirection = this@KCMPScrollView.flexNode.flexDirection
            justifyContent = this@KCMPScrollView.flexNode.justifyContent
            alignItems = this@KCMPScrollView.flexNode.alignItems
            flexWrap = this@KCMPScrollView.flexNode.flexWrap
            setPadding(StyleSpace.Type.TOP, this@KCMPScrollView.flexNode.getPadding(StyleSpace.Type.TOP))
            setPadding(StyleSpace.Type.LEFT, this@KCMPScrollView.flexNode.getPadding(StyleSpace.Type.LEFT))
            setPadding(StyleSpace.Type.RIGHT, this@KCMPScrollView.flexNode.getPadding(StyleSpace.Type.RIGHT))
            setPadding(StyleSpace.Type.BOTTOM, this@KCMPScrollView.flexNode.getPadding(StyleSpace.Type.BOTTOM))
        }
    }

    override fun createAttr(): KCMPScrollViewAttr {
        return KCMPScrollViewAttr()
    }

    override fun createEvent(): KCMPScrollViewEvent {
        return KCMPScrollViewEvent()
    }

    override fun didInit() {
        super.didInit()
        listenScrollEvent()
    }

    fun addScrollerViewEventObserver(observer: IScrollerViewEventObserver) {
        scrollerViewEventObserverSet.add(observer)
    }

    fun removeScrollerViewEventObserver(observer: IScrollerViewEventObserver) {
        scrollerViewEventObserverSet.remove(observer)
    }

    /**
     * The named handlers are captured before the block below registers new ones. Each new handler
     * calls its captured handler last, so user callbacks keep firing.
     */
    fun listenScrollEvent() {
        val onScrollHandler = event.handlerWithEventName("onScroll")
        val onScrollEndHandler = event.handlerWithEventName("onScrollEnd")
        val onDragBeginHandler = event.handlerWithEventName("onDragBegin")
        val onDragEndHandler = event.handlerWithEventName("onDragEnd")
        this.event {
            onScroll { params ->
                this@KCMPScrollView.curOffsetX = params.offsetX
                this@KCMPScrollView.curOffsetY = params.offsetY
                this@KCMPScrollView.contentView?.contentOffsetWillChanged(
                    params.offsetX,
                    params.offsetY
                )
                onScrollHandler?.invoke(params)
            }
            onBeginDrag { params ->
                onDragBeginHandler?.invoke(params)
            }
            onEndDrag { params ->
                onDragEndHandler?.invoke(params)
            }
            onScrollEnd { params ->
                this@KCMPScrollView.curOffsetX = params.offsetX
                this@KCMPScrollView.curOffsetY = params.offsetY
                this@KCMPScrollView.contentView?.contentOffsetWillChanged(
                    params.offsetX,
                    params.offsetY
                )
                onScrollEndHandler?.invoke(params)
            }
        }
    }

    override fun <T : DeclarativeBaseView<*, *>> addChild(
        child: T,
        init: T.() -> Unit,
        index: Int,
    ) {
        // With compose, children attach to the scroll view itself. Otherwise the first child
        // creates the content view, which makes the !! below hold.
        if (this.isUsedByCompose) {
            super.addChild(child, init, index)
        } else {
            initScrollerContentComponentIfNeed()
            contentView!!.addChild(child, init, index)
        }
    }

    /**
     * Only the first call changes anything. If a content view already exists, a passed
     * scrollContentView is ignored. Compose mode creates the content view but never attaches it as
     * a child.
     */
    fun initScrollerContentComponentIfNeed(scrollContentView: KCMPScrollContentView? = null) {
        val isNewContentView = contentView == null
        if (isNewContentView) {
            this.contentView = scrollContentView ?: KCMPScrollContentView()
            initScrollerContentFlexNode()
        }
        if (isNewContentView && !isUsedByCompose) {
            val contentView = this.contentView!!
            // For ROW and ROW_REVERSE the view is pinned with three zero insets. For columns it is
            // pinned at top, left and right, so its width follows the scroll view and its height
            // stays free. Index 0 keeps it first, both as a child and as a DOM subview.
            when (this.flexNode.flexDirection) {
                FlexDirection.ROW,
                FlexDirection.ROW_REVERSE,
                -> super.addChild(contentView, {
                    attr {
                        absolutePosition(0f, 0f, 0f)
                    }
                }, 0)
                else -> {
                    super.addChild(contentView, {
                        attr {
                            absolutePosition(top = 0f, left = 0f, right = 0f)
                        }
                    }, 0)
                }
            }
            insertDomSubView(contentView, 0)
        }
    }

    /**
     * Until the first non-compose child creates the content view, this returns the scroll view
     * itself.
     */
    override fun realContainerView(): ViewContainer<*, *> {
        val contentView = this.contentView
        return if (contentView != null && !isUsedByCompose) {
            contentView
        } else {
            this
        }
    }

    override fun viewName(): String = "KCMPScrollView"

    fun scrollTo(
        offsetX: Number,
        offsetY: Number,
        duration: Number = 0,
    ) {
        KLog.i(TAG, "scrollTo: offsetX=$offsetX, offsetY=$offsetY, duration=$duration")
        performTaskWhenRenderViewDidLoad {
            // For example, scrollTo(0, 120, 300) sends "0 120 300". The duration defaults to 0.
            val options =
                "${offsetX.toString()} ${offsetY.toString()} ${duration.toString()}"
            renderView?.callMethod("scrollTo", options)
        }
    }

    fun scrollToElement(
        element: AbstractBaseView<*, *>,
        leadingOffset: Number,
        trailingOffset: Number,
        duration: Number,
    ) {
        // No-op.
    }

    fun setContentInset(
        top: Float = 0F,
        left: Float = 0F,
        bottom: Float = 0F,
        right: Float = 0F,
        animated: Boolean = false,
    ) {
        KLog.i(
            TAG,
            "setContentInset: top: $top, left: $left, bottom: $bottom, right: $right, animated: $animated"
        )
        performTaskWhenRenderViewDidLoad {
            // The four insets are written first and the animated flag, converted with toInt, comes
            // last. For example, top 10f with the other insets at 0 gives "10.0 0.0 0.0 0.0"
            // followed by that flag.
            val options = "${top.toString()} ${left.toString()} ${bottom.toString()} ${right.toString()} ${
                animated.toInt().toString()
            }"
            renderView?.callMethod("setContentInset", options)
        }
    }

    fun setContentInsetWhenEndDrag(
        top: Float = 0F,
        left: Float = 0F,
        bottom: Float = 0F,
        right: Float = 0F,
    ) {
        KLog.i(
            TAG,
            "setContentInsetWhenEndDrag: top: $top, left: $left, bottom: $bottom, right: $right"
        )
        performTaskWhenRenderViewDidLoad {
            // Same order as setContentInset, but with only four values and no animated flag.
            val options = "${top.toString()} ${left.toString()} ${bottom.toString()} ${right.toString()}"
            renderView?.callMethod("setContentInsetWhenEndDrag", options)
        }
    }

    fun setAlwaysBounce(bounces: Boolean) {
        // On pages that are not iOS, the call does nothing and logs nothing. The value is sent as
        // "true" or "false".
        if (pager.pageData.isIOS) {
            KLog.i(TAG, "setAlwaysBounce: bounces: $bounces")
            performTaskWhenRenderViewDidLoad {
                renderView?.callMethod("setAlwaysBounce", bounces.toString())
            }
        }
    }
}
