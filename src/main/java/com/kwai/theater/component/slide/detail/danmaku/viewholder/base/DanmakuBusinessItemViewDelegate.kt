/*
 * Binds one danmaku item view from DanmakuData: content text, like icon and count, background and
 * left icon, each in an open step that subclasses can override. onBindData runs those steps in a
 * fixed order, and onLikeUpdate reuses it for a full rebind. While attached, a like-update
 * subscription kept in a CompositeDisposable compares the data's like flag with the cached isLiked
 * and rebinds only on a change. Detach clears the subscriptions, and recycle resets listeners, the
 * cache and the background. It also reports widths for layout: the item width plus fake-size span
 * widths, and the space the like icon takes.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.data.observable
import com.kwai.theater.component.slide.detail.danmaku.helper.plusAssign
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextViewInterface
import com.kwai.theater.component.slide.detail.danmaku.ui.span.DanmakuFakeSizeSpan
import com.kwai.theater.component.slide.detail.danmaku.ui.toDanmakuTextView
import com.kwai.theater.component.slide.detail.danmaku.view.CompleteWidthComputer
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuStrokeFastTextView
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuViewHolderBackgroundDrawable
import com.kwai.theater.component.slide.detail.danmaku.view.DrawableCreator
import com.kwai.theater.component.slide.detail.danmaku.view.KwaiRadiusStyles
import com.kwai.theater.component.slide.detail.danmaku.view.shouldShowBackground
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.util.CommonUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class DanmakuBusinessItemViewDelegate(itemView: View, displayDuration: Int) :
    DanmakuBaseItemViewDelegate(itemView, displayDuration), CompleteWidthComputer {
    /**
     * Last like flag bound to the view; null means nothing bound yet. It is written by
     * bindLikeData, by the like subscription callback and by onRecycled.
     */
    @Volatile
    private var isLiked: Boolean? = null

    /**
     * Each child view is looked up by id and may be null, so every use below is null-safe.
     */
    val contentTextView: DanmakuStrokeFastTextView? =
        itemView.findViewById(R.id.danmaku_content_text_view)

    val likeCountView: DanmakuStrokeFastTextView? =
        itemView.findViewById(R.id.danmaku_like_count_text_view)

    /**
     * When this is null, the like width and margin helpers all return 0, so width sums leave out a
     * missing icon.
     */
    open val likeImageView: View? = itemView.findViewById(R.id.danmaku_like_image_view)

    private val leftIconView: ImageView? = itemView.findViewById(R.id.danmaku_left_icon)

    /**
     * Holds the like subscriptions added in onAttached; onDetached clears them, so they live only
     * while the item is attached.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy, so the drawable is built on first use and then shared by every later bind of this
     * delegate.
     */
    private val selfSendBackgroundLazy = lazy { createSelfSendBackground() }

    /**
     * A single-layer background with full-radius corners, a solid fill and a stroke of width 1f.
     */
    private fun createSelfSendBackground(): LayerDrawable =
        DanmakuViewHolderBackgroundDrawable(
            arrayOf<Drawable>(
                DrawableCreator.Builder()
                    .setCornersStyle(KwaiRadiusStyles.FULL)
                    .setSolidColor(
                        context.resources.getColor(R.color.color_base_black_8_a40)
                    )
                    .setStrokeColor(context.resources.getColor(R.color.color_base_white_99))
                    .setStrokeWidth(1f)
                    .build()
            )
        )

    /**
     * 18 dp when the like view exists, otherwise 0.
     */
    private fun getLikeImageHeight(): Int =
        if (likeImageView != null) CommonUtil.dip2px(18f) else 0

    private fun getLikeImageLeftMargin(): Int =
        if (likeImageView != null) CommonUtil.dip2px(likeViewMarginLeft) else 0

    /**
     * Uses the subclass margin in dp when one is given, for example 4f gives dip2px(4f); with the
     * default null it falls back to the view's own paddingRight, already in pixels.
     */
    private fun getLikeImageRightMargin(data: DanmakuData, config: DanmakuConfig): Int {
        val likeImageView = likeImageView
        return if (likeImageView != null) {
            val margin = getLikeViewMarginRight(data, config)
            if (margin != null) {
                CommonUtil.dip2px((margin).toFloat())
            } else {
                likeImageView.paddingRight
            }
        } else {
            0
        }
    }

    private fun getLikeImageWidth(): Int =
        if (likeImageView != null) CommonUtil.dip2px(18f) else 0

    /**
     * In dp; getLikeImageLeftMargin converts it to pixels.
     */
    open val likeViewMarginLeft: Float
        get() = 2f

    /**
     * Returning false leaves the like view's layout height as it is.
     */
    open fun updateLikeViewHeight(): Boolean = true

    open fun getLikeViewMarginRight(data: DanmakuData, config: DanmakuConfig): Float? = null

    open val selfSendBackground: LayerDrawable
        get() = selfSendBackgroundLazy.value

    open fun canProcessRichContent(): Boolean = true

    /**
     * Order matters for subclasses that read state set by an earlier step; content is bound first
     * and the left icon last.
     */
    override fun onBindData(data: DanmakuData, config: DanmakuConfig) {
        bindContentData(data, config)
        bindLikeData(data, config)
        bindBackground(data, config)
        bindLeftIcon(data, config)
    }

    open fun bindBackground(data: DanmakuData, config: DanmakuConfig) {
        // Horizontal padding is reset first so that a reused view keeps no background padding when
        // the background is hidden.
        itemView.run { setPadding(0, paddingTop, 0, paddingBottom) }
        if (!data.shouldShowBackground(data)) {
            itemView.background = null
        } else {
            // With the background shown, the item gets 5 dp padding left and right and 0 at top
            // and bottom.
            itemView.background = selfSendBackground
            itemView.run {
                setPadding(
                    CommonUtil.dip2px(5f),
                    0,
                    CommonUtil.dip2px(5f),
                    0
                )
            }
        }
        checkBackgroundInset(data, config)
    }

    private fun triggerAutoInvalidateIfNeeded(data: DanmakuData) {}

    open fun bindContentData(data: DanmakuData, config: DanmakuConfig) {
        contentTextView?.run {
            // Text size and stroke are set on every bind because views are reused between items.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            contentTextView?.setEnabledStroke(true)
            updateContent(toDanmakuTextView(), data, config, canProcessRichContent(), true)
            // Left and right padding come from the overridable getters in dp (6 by default); top
            // and bottom stay as they are.
            setPadding(
                ViewUtils.dip2px(
                    ServiceProvider.getContext(),
                    getContentPaddingLeft(data, config)
                ),
                paddingTop,
                ViewUtils.dip2px(
                    ServiceProvider.getContext(),
                    getContentPaddingRight(data, config)
                ),
                paddingBottom
            )
        }
    }

    open fun getContentPaddingLeft(data: DanmakuData, config: DanmakuConfig): Float = 6f

    open fun getContentPaddingRight(data: DanmakuData, config: DanmakuConfig): Float = 6f

    open fun bindLeftIcon(data: DanmakuData, config: DanmakuConfig) {
        leftIconView?.visibility = View.GONE
    }

    open fun bindLikeData(data: DanmakuData, config: DanmakuConfig) {
        // Cached before the visibility decision so that the like subscription compares against the
        // last bound value.
        isLiked = data.like
        // Three cases: icon and count, icon only when likeNum is exactly 1, or neither. Since
        // canShowLikeViewAndCount defaults to true, the icon-only branch runs only when a subclass
        // overrides it to false.
        if (canShowLikeViewAndCount(data, config)) {
            likeImageView?.visibility = View.VISIBLE
            likeCountView?.visibility = View.VISIBLE
            likeImageView?.isSelected = data.like
            updateLikeCount(likeCountView?.toDanmakuTextView(), data)
        } else if (canOnlyShowLikeView(data)) {
            likeImageView?.visibility = View.VISIBLE
            likeCountView?.visibility = View.GONE
            likeImageView?.isSelected = data.like
        } else {
            likeImageView?.visibility = View.GONE
            likeCountView?.visibility = View.GONE
        }
        val likeCountVisible =
            (likeCountView?.visibility == View.GONE).not()
        // A null view gives null from takeIf, so the block runs only for an existing, non-GONE
        // view.
        likeCountView?.takeIf { likeCountVisible }?.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        val likeImageVisible = (likeImageView?.visibility == View.GONE).not()
        // The cast assumes MarginLayoutParams. Top and bottom margins are copied from the current
        // params, so only the horizontal margins change.
        likeImageView?.takeIf { likeImageVisible }?.run {
            (layoutParams as ViewGroup.MarginLayoutParams).let { layoutParams ->
                layoutParams.width = getLikeImageWidth()
                if (updateLikeViewHeight()) {
                    layoutParams.height = getLikeImageHeight()
                }
                layoutParams.setMargins(
                    getLikeImageLeftMargin(),
                    (getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    getLikeImageRightMargin(data, config),
                    (getLayoutParams() as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                )
                // Assigning the params back makes the view apply the new size and margins.
                this.layoutParams = layoutParams
            }
        }
    }

    open fun canShowLikeViewAndCount(data: DanmakuData, config: DanmakuConfig): Boolean = true

    open fun canOnlyShowLikeView(data: DanmakuData): Boolean = data.likeNum == 1L

    /**
     * Returns silently when there is no text view. A liked item turns the stroke off and uses
     * color m_FF3A30; otherwise the stroke is on and the text is white.
     */
    private fun updateLikeCount(dtvi: DanmakuTextViewInterface?, data: DanmakuData) {
        requireNotNull(dtvi) { return }
        dtvi.text = data.likeNum.toString()
        dtvi.setEnabledStroke(!data.like)
        if (data.like) {
            dtvi.setTextColor(context.resources.getColor(R.color.m_FF3A30))
        } else {
            dtvi.setTextColor(context.resources.getColor(R.color.color_base_white))
        }
    }

    /**
     * Listeners are attached only when extraContext exists and canClickToLike is true; the default
     * is false.
     */
    override fun bindChildrenClickListeners(context: DanmakuItemContext, data: DanmakuData) {
        super.bindChildrenClickListeners(context, data)
        requireNotNull(extraContext) { return }
        if (canClickToLike(data)) {
            val clickListener = View.OnClickListener { }
            likeImageView?.setOnClickListener(clickListener)
            likeCountView?.setOnClickListener(clickListener)
        }
    }

    /**
     * A like change rebinds every part of the item, not just the like views.
     */
    open fun onLikeUpdate(data: DanmakuData, config: DanmakuConfig) {
        onBindData(data, config)
    }

    open fun canClickToLike(data: DanmakuData): Boolean = false

    /**
     * A resource change rebinds only the content text.
     */
    open fun onResourceUpdate(data: DanmakuData, config: DanmakuConfig) {
        bindContentData(data, config)
        triggerAutoInvalidateIfNeeded(data)
    }

    /**
     * Returns -1 when there is no text, the text is not Spanned, or it has no DanmakuFakeSizeSpan.
     * Otherwise, for example, a measured width of 200 with spans of 30 and 20 gives 250, so the
     * item must already be measured.
     */
    override fun computeCompleteWidth(data: DanmakuData): Int {
        val text = contentTextView?.text ?: return -1
        val fakeSizeSpans =
            (text as? Spanned)
                ?.getSpans(0, text.length, DanmakuFakeSizeSpan::class.java) ?: return -1
        if (fakeSizeSpans.isEmpty()) return -1
        return itemView.measuredWidth + fakeSizeSpans.sumOf { it.getWidth() }
    }

    /**
     * Horizontal space of the like icon in pixels: by default 2 dp left, 18 dp wide, plus the
     * right margin from getLikeImageRightMargin.
     */
    fun computeLikeImageWidth(data: DanmakuData, config: DanmakuConfig): Int {
        return getLikeImageLeftMargin() + getLikeImageWidth() + getLikeImageRightMargin(
            data,
            config
        )
    }

    private fun checkBackgroundInset(data: DanmakuData, config: DanmakuConfig) {}

    override fun onRecycled() {
        super.onRecycled()
        // Undoes what binding set, so a reused view starts clean; clearing isLiked makes the next
        // comparison start fresh.
        contentTextView?.callback = null
        likeImageView?.setOnClickListener(null)
        likeCountView?.setOnClickListener(null)
        isLiked = null
        itemView.background = null
    }

    override fun onAttached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        super.onAttached(context, data)
        // Without extraContext there is no config for a rebind, so no subscription is made.
        val extraContext = extraContext ?: return
        triggerAutoInvalidateIfNeeded(data.businessData)
        // The emitted Boolean is ignored; the callback reads businessData.like directly.
        disposables += data.businessData.observable().subscribeLikeUpdate(Consumer<Boolean> {
            // Only rebind when the like state actually changed
            if (isLiked == data.businessData.like) return@Consumer
            isLiked = data.businessData.like
            onLikeUpdate(data.businessData, extraContext.config)
        })
    }

    override fun onDetached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        super.onDetached(context, data)
        // Content invalidation is turned off on detach. clear() disposes the subscriptions but
        // leaves the container usable for the next attach.
        contentTextView?.mEnabledInvalidate = false
        contentTextView?.callback = null
        disposables.clear()
    }

}
