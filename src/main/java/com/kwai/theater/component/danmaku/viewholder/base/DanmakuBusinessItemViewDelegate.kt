/*
 * Binds one danmaku item view (content text, like icon and count, background and left icon) from a
 * DanmakuData and keeps the like display in step while the item is attached. onBindData runs the
 * four bind steps in a fixed order, and onLikeUpdate and onResourceUpdate run them again.
 * onAttached subscribes to the data's observable and rebinds only when the like flag differs from
 * the cached isLiked. onDetached clears that subscription and onRecycled resets listeners, the
 * cache and the background. Subclasses tune layout and visibility through the open hooks, and
 * computeCompleteWidth reports a width that includes fake-size spans.
 */
package com.kwai.theater.component.danmaku.viewholder.base

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.danmaku.data.observable
import com.kwai.theater.component.danmaku.helper.plusAssign
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.danmaku.ui.DanmakuTextViewInterface
import com.kwai.theater.component.danmaku.ui.toDanmakuTextView
import com.kwai.theater.component.danmaku.ui.span.DanmakuFakeSizeSpan
import com.kwai.theater.component.slide.detail.danmaku.view.CompleteWidthComputer
import com.kwai.theater.component.danmaku.view.DanmakuStrokeFastTextView
import com.kwai.theater.component.danmaku.view.DanmakuViewHolderBackgroundDrawable
import com.kwai.theater.component.danmaku.view.DrawableCreator
import com.kwai.theater.component.danmaku.view.KwaiRadiusStyles
import com.kwai.theater.component.danmaku.view.shouldShowBackground
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.util.CommonUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class DanmakuBusinessItemViewDelegate(itemView: View, type: Int) :
    DanmakuBaseItemViewDelegate(itemView, type), CompleteWidthComputer {

    val contentTextView: DanmakuStrokeFastTextView? =
        itemView.findViewById(R.id.danmaku_content_text_view)

    val likeCountView: DanmakuStrokeFastTextView? =
        itemView.findViewById(R.id.danmaku_like_count_text_view)

    open val likeImageView: View? =
        itemView.findViewById(R.id.danmaku_like_image_view)

    private val leftIconView: ImageView? =
        itemView.findViewById(R.id.danmaku_left_icon)

    /**
     * Last like value this delegate bound or saw; null after recycle, so any real like value
     * compares unequal and forces a rebind.
     */
    @Volatile
    private var isLiked: Boolean? = null

    /**
     * Holds only the subscriptions of the current attach; clear() keeps the container usable, so
     * the same instance serves every later attach.
     */
    val disposables = CompositeDisposable()

    override fun onAttached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        super.onAttached(context, data)
        // Without an extra context no subscription is made, so like changes are not observed
        // during this attach; its config is captured for the consumer below.
        val extraContext = getExtraContext() ?: return
        triggerAutoInvalidateIfNeeded(data.businessData)
        disposables += data.businessData.observable()
            .subscribeLikeUpdate(Consumer {
                val oldIsLiked = isLiked
                // The observable can fire while the like flag is unchanged, e.g. cached true and
                // data still true, and then nothing is rebound.
                if (oldIsLiked == data.businessData.like) {
                    return@Consumer
                }
                isLiked = data.businessData.like
                // By default this re-runs the whole onBindData, not just the like views.
                onLikeUpdate(data.businessData, extraContext.config)
            })
    }

    override fun onDetached(context: DanmakuItemContext, data: InfinityDanmakuItemData) {
        super.onDetached(context, data)
        contentTextView?.setMEnabledInvalidate(false)
        contentTextView?.setCallback(null)
        // End the like updates for this item; onAttached subscribes again on the next attach.
        disposables.clear()
    }

    override fun onBindData(data: DanmakuData, config: DanmakuConfig) {
        bindContentData(data, config)
        bindLikeData(data, config)
        bindBackground(data, config)
        bindLeftIcon(data, config)
    }

    open fun onResourceUpdate(data: DanmakuData, config: DanmakuConfig) {
        bindContentData(data, config)
        triggerAutoInvalidateIfNeeded(data)
    }

    private fun triggerAutoInvalidateIfNeeded(data: DanmakuData) {
    }

    open fun onLikeUpdate(data: DanmakuData, config: DanmakuConfig) {
        onBindData(data, config)
    }

    open fun bindBackground(data: DanmakuData, config: DanmakuConfig) {
        // Horizontal padding is reset to 0 first, because a reused view may still carry the 5dp
        // padding from an earlier bind that showed the background.
        itemView.setPadding(
            0,
            itemView.paddingTop,
            0,
            itemView.paddingBottom
        )
        if (!data.shouldShowBackground(data)) {
            itemView.background = null
        } else {
            // The lazy drawable is built once per delegate and reused on every bind that shows a
            // background.
            itemView.background = selfSendBackground
            itemView.setPadding(CommonUtil.dip2px(5f), 0, CommonUtil.dip2px(5f), 0)
        }
        checkBackgroundInset(data, config)
    }

    private fun checkBackgroundInset(data: DanmakuData, config: DanmakuConfig) {
    }

    open fun bindContentData(data: DanmakuData, config: DanmakuConfig) {
        contentTextView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            contentTextView?.setEnabledStroke(true)
            // The rich-content flag comes from the canProcessRichContent hook, so subclasses can
            // force plain processing.
            updateContent(toDanmakuTextView(), data, config, canProcessRichContent(), true)

            // The hooks return dp values (6 by default), converted here to pixels with the app
            // context.
            val left = ViewUtils.dip2px(ServiceProvider.getContext(), getContentPaddingLeft(data, config))
            val right = ViewUtils.dip2px(ServiceProvider.getContext(), getContentPaddingRight(data, config))
            setPadding(left, paddingTop, right, paddingBottom)
        }
    }

    open fun bindLeftIcon(data: DanmakuData, config: DanmakuConfig) {
        leftIconView?.visibility = View.GONE
    }

    /**
     * Three layouts: icon and count, icon only, or neither. The default canShowLikeViewAndCount
     * always returns true, so the other branches are reached only in subclasses; for such a
     * subclass likeNum 1 shows the icon alone and likeNum 0 hides both.
     */
    open fun bindLikeData(data: DanmakuData, config: DanmakuConfig) {
        this.isLiked = data.like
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
        // Text size and padding are applied only to a count view that stayed visible.
        likeCountView?.takeIf { it.visibility != View.GONE }?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        likeImageView?.takeIf { it.visibility != View.GONE }?.apply {
            // The like icon must have MarginLayoutParams; the unchecked cast throws otherwise.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = getLikeImageWidth()
                // Subclasses can return false from updateLikeViewHeight to keep the icon's
                // existing height while the width is still forced to 18dp.
                if (updateLikeViewHeight()) {
                    height = getLikeImageHeight()
                }
                // Top and bottom margins are read back from the view's current params and kept, so
                // only the left and right margins change.
                setMargins(
                    getLikeImageLeftMargin(),
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    getLikeImageRightMargin(data, config),
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
                )
            }
        }
    }

    open fun canShowLikeViewAndCount(data: DanmakuData, config: DanmakuConfig): Boolean {
        return true
    }

    open fun canOnlyShowLikeView(data: DanmakuData): Boolean {
        return data.likeNum == 1L
    }

    open fun updateLikeViewHeight(): Boolean {
        return true
    }

    open fun canClickToLike(data: DanmakuData): Boolean {
        return false
    }

    open fun getLikeViewMarginRight(data: DanmakuData, config: DanmakuConfig): Float? {
        return null
    }

    open fun getLikeViewMarginLeft(): Float {
        return 2f
    }

    override fun bindChildrenClickListeners(context: DanmakuItemContext, data: DanmakuData) {
        super.bindChildrenClickListeners(context, data)
        // With no extra context no click listener is set.
        getExtraContext() ?: return
        if (!canClickToLike(data)) {
            return
        }
        val listener = View.OnClickListener {
        }
        likeImageView?.setOnClickListener(listener)
        likeCountView?.setOnClickListener(listener)
    }

    open fun canProcessRichContent(): Boolean {
        return true
    }

    /**
     * Full-radius rounded shape with a translucent dark fill and a 1-width light stroke, wrapped
     * in the view holder background drawable.
     */
    open val selfSendBackground: LayerDrawable by lazy {
        val borderBackground = DrawableCreator.Builder()
            .setCornersStyle(KwaiRadiusStyles.FULL)
            .setSolidColor(context.resources.getColor(R.color.color_base_black_8_a40))
            .setStrokeColor(context.resources.getColor(R.color.color_base_white_99))
            .setStrokeWidth(1f)
            .build()
        DanmakuViewHolderBackgroundDrawable(arrayOf<Drawable>(borderBackground))
    }

    /**
     * Liked counts are drawn red without stroke and unliked counts white with stroke.
     */
    private fun updateLikeCount(danmakuTextView: DanmakuTextViewInterface?, data: DanmakuData) {
        danmakuTextView ?: return
        danmakuTextView.setText(data.likeNum.toString())
        danmakuTextView.setEnabledStroke(!data.like)
        if (data.like) {
            danmakuTextView.setTextColor(context.resources.getColor(R.color.m_FF3A30))
        } else {
            danmakuTextView.setTextColor(context.resources.getColor(R.color.color_base_white))
        }
    }

    private fun getLikeImageHeight(): Int {
        // Returns 0 when the layout has no like icon, so the width sum below ignores it.
        return likeImageView?.let { CommonUtil.dip2px(18f) } ?: 0
    }

    private fun getLikeImageWidth(): Int {
        return likeImageView?.let { CommonUtil.dip2px(18f) } ?: 0
    }

    private fun getLikeImageLeftMargin(): Int {
        return likeImageView?.let { CommonUtil.dip2px(getLikeViewMarginLeft()) } ?: 0
    }

    /**
     * A hook value is taken as dp and converted. When the hook returns null, the icon's
     * paddingRight is returned as it stands, already in pixels, skipping the conversion.
     */
    private fun getLikeImageRightMargin(data: DanmakuData, config: DanmakuConfig): Int {
        return likeImageView?.let {
            CommonUtil.dip2px(getLikeViewMarginRight(data, config) ?: return@let it.paddingRight)
        } ?: 0
    }

    /**
     * Horizontal space taken by the like icon. With the defaults the left margin is 2dp and the
     * width is 18dp, and the right margin falls back to the icon's paddingRight.
     */
    fun computeLikeImageWidth(data: DanmakuData, config: DanmakuConfig): Int {
        return getLikeImageLeftMargin() +
                getLikeImageWidth() +
                getLikeImageRightMargin(data, config)
    }

    /**
     * Returns -1 when there is no text, the text is not Spanned, or it has no DanmakuFakeSizeSpan.
     * Otherwise it adds the span widths to the measured width, e.g. spans of 20 and 30 with a
     * measured width of 200 give 250.
     */
    override fun computeCompleteWidth(data: DanmakuData): Int {
        val contentText = contentTextView?.text ?: return -1
        val spans =
            (contentText as? Spanned)?.getSpans(0, contentText.length, DanmakuFakeSizeSpan::class.java)
        if (!spans.isNullOrEmpty()) {
            var fakeWidth = 0
            spans.forEach {
                fakeWidth += it.width
            }
            return fakeWidth + itemView.measuredWidth
        }
        return -1
    }

    open fun getContentPaddingLeft(data: DanmakuData, config: DanmakuConfig): Float {
        return 6f
    }

    open fun getContentPaddingRight(data: DanmakuData, config: DanmakuConfig): Float {
        return 6f
    }

    /**
     * Clearing isLiked here means the first like emission after the next attach always rebinds
     * unless bindLikeData has set it again.
     */
    override fun onRecycled() {
        super.onRecycled()
        contentTextView?.setCallback(null)
        likeImageView?.setOnClickListener(null)
        likeCountView?.setOnClickListener(null)
        isLiked = null
        itemView.background = null
    }
}
