/*
 * Decides how bubbles compete to be shown, based on the level in each bubble's KwaiBubbleOption.
 * Level 1 bubbles show as soon as their page allows it. Level S bubbles win when nothing else is
 * showing. Level 2 bubbles are refused or discarded once a bubble has been shown from the queue
 * for the same page. getEnqueueAction judges a single bubble on enqueue, the comparator from
 * getQueueFactory orders the queue, and showQueue picks what to show from it. mHasBubbleShown,
 * keyed by getPageKey, is the shared state: showQueue writes it, and canShowOrQueue and
 * getEnqueueAction read it.
 */
package com.kwai.library.widget.popup.bubble.strategy

import android.util.SparseBooleanArray

import com.kwai.library.widget.popup.bubble.Bubble
import com.kwai.library.widget.popup.common.config.IPopupConflictStrategy
import com.kwai.library.widget.popup.common.config.PopupLazyInitInjector
import com.kwai.library.widget.popup.common.config.PopupPriorityConfig
import com.kwai.library.widget.popup.common.priority.PopupQueueFactory
import com.kwai.library.widget.popup.common.priority.PriorityPopupQueueFactory
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.gifshow.widget.popup.KwaiBubbleBuilder
import com.velbeno.gifshow.widget.popup.KwaiBubbleOption

/**
 * 默认的气泡显示策略
 *
 * 规则罗列：
 * - 一级气泡：没有排队规则，只要达成显示条件就直接展示
 * - 二级气泡：以页面为key，当前页面通过队列显示过气泡后，二级气泡不再展示并被丢弃
 * - S级气泡：在没有气泡处于显示中的时候优先展示
 */
@API(level = APIAccessLevel.PUBLIC)
class DefaultBubbleConflictStrategy : PopupPriorityConfig<KwaiBubbleOption>, IPopupConflictStrategy<Bubble> {

    /**
     * Maps a page key to true once showQueue has shown a bubble for that page; this class never
     * clears an entry.
     */
    private lateinit var mHasBubbleShown: SparseBooleanArray

    constructor() {
        if (PatchProxy.applyVoid(this, DefaultBubbleConflictStrategy::class.java, "16")) return
        mHasBubbleShown = SparseBooleanArray()
    }

    private fun isVSBubble(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "5")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_S
    }

    private fun isV1Bubble(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "6")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_1
    }

    private fun isV2Bubble(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "7")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_2
    }

    /**
     * Requires both the level-2 page rule and a visible page.
     */
    private fun canShowNow(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "8")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else canShowOrQueue(bubble) && isPageSelected(
            bubble
        )
    }

    /**
     * Any bubble that is not level 2 passes; a level-2 bubble passes only while its page has no
     * queued bubble marked as shown.
     */
    private fun canShowOrQueue(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "9")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else !isV2Bubble(
            bubble
        ) || !mHasBubbleShown[getPageKey(bubble), false]
    }

    private fun isFirstV2Bubble(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "10")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else isV2Bubble(
            bubble
        ) && !mHasBubbleShown[getPageKey(
            bubble
        ), false] && isPageSelected(bubble)
    }

    private fun getComparator(): Comparator<Bubble> {
        val result = PatchProxy.apply(this, DefaultBubbleConflictStrategy::class.java, "11")
        return if (result != PatchProxyResult::class.java) result as Comparator<Bubble>
        else object : Comparator<Bubble> {
            override fun compare(o1: Bubble, o2: Bubble): Int {
                val compareResult = PatchProxy.applyTwoRefs(o1, o2, this, javaClass, "1")
                if (compareResult != PatchProxyResult::class.java) return (compareResult as Number).toInt()
                // Queue-first bubbles sort ahead of all others, whatever their priority.
                if (o1.isQueueFirst != o2.isQueueFirst) {
                    if (o1.isQueueFirst) return -1
                    if (o2.isQueueFirst) return 1
                }
                // A lower priority value sorts first, e.g. priorities 1 and 5 give -4, so the
                // priority-1 bubble leads; equal priorities fall back to the earlier
                // showTimestamp.
                val priDiff = getOption(o1).priority - getOption(o2).priority
                return if (priDiff != 0) {
                    priDiff
                } else (o1.showTimestamp - o2.showTimestamp).toInt()
            }
        }
    }

    /**
     * Bubbles sharing one visibility observable share a key; without one, the context's hash
     * groups bubbles by context.
     */
    private fun getPageKey(bubble: Bubble): Int {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "12")
        return if (result != PatchProxyResult::class.java) (result as Number).toInt()
        else (bubble.builder as? KwaiBubbleBuilder)?.visibilityChangeObservable?.hashCode()
            ?: bubble.context.hashCode()
    }

    /**
     * A bubble with no visibility observable counts as being on a selected page.
     */
    private fun isPageSelected(bubble: Bubble): Boolean {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "13")
        return if (result != PatchProxyResult::class.java) result as Boolean
        else (bubble.builder as? KwaiBubbleBuilder)?.visibilityChangeObservable?.isVisible
            ?: true
    }

    /**
     * Option lookup order: the configured option when configId is above -1, then the builder's
     * default option, then the global default for this bubble.
     */
    private fun getOption(bubble: Bubble): KwaiBubbleOption {
        val result = PatchProxy.applyOneRefs(bubble, this, DefaultBubbleConflictStrategy::class.java, "14")
        if (result != PatchProxyResult::class.java) return result as KwaiBubbleOption
        var declaredOption: KwaiBubbleOption? = null
        if (bubble.builder is KwaiBubbleBuilder) {
            val builder = bubble.builder as KwaiBubbleBuilder
            if (builder.configId > -1) {
                declaredOption = getConfigOption(builder.configKey, builder.configId)
            }
            if (declaredOption == null) {
                declaredOption = builder.defaultOption
            }
        }
        return declaredOption ?: KwaiBubbleBuilder.getDefaultOption(bubble)
    }

    override fun getConfigOption(key: String?, configId: Int): KwaiBubbleOption? {
        val result = PatchProxy.applyObjectInt(DefaultBubbleConflictStrategy::class.java, "15", this, key, configId)
        if (result != PatchProxyResult::class.java) return result as KwaiBubbleOption?
        PopupLazyInitInjector.lazyInit(1)
        return super.getConfigOption(key, configId)
    }

    override fun getEnqueueAction(
        bubble: Bubble,
        isShowingListEmpty: Boolean,
        isQueueEmpty: Boolean
    ): Int {
        val result = PatchProxy.applyObjectBooleanBoolean(
            DefaultBubbleConflictStrategy::class.java,
            "2",
            this,
            bubble,
            isShowingListEmpty,
            isQueueEmpty
        )
        // Returns 1 for a level-2 bubble whose page has already shown a bubble, 3 when nothing is
        // showing or the bubble is level 1, and 2 otherwise; e.g. a level-2 bubble on a fresh page
        // with an empty showing list gets 3.
        return if (result != PatchProxyResult::class.java) (result as Number).toInt()
        else if (!canShowOrQueue(bubble)) 1 else if (isShowingListEmpty || isV1Bubble(
                bubble
            )
        ) 3 else 2
    }

    override fun showQueue(queue: List<Bubble>?) {
        if (PatchProxy.applyVoidOneRefs(queue, this, DefaultBubbleConflictStrategy::class.java, "3")) {
            return
        }
        if (queue == null || queue.isEmpty()) {
            return
        }
        var isAnyBubbleShowing = false
        val candidateBubbles: MutableList<Bubble> = ArrayList()
        // Level-1 oriented bubbles are shown on the spot and never become candidates; because they
        // skip the isShowing check, a showing level-1 bubble does not block the others.
        for (item in queue) {
            if (isV1Bubble(item) && item.isShowOrientation) {
                if (canShowNow(item)) {
                    item.show()
                }
                continue
            }
            if (item.isShowing) {
                isAnyBubbleShowing = true
                continue
            }
            if (item.isShowOrientation) {
                candidateBubbles.add(item)
            }
        }
        // Any other bubble already showing stops selection; level-1 bubbles handled above have
        // still been shown.
        if (isAnyBubbleShowing) {
            return
        }

        // S级气泡优先显示（即使它不处于当前页面）
        var vsBubble: Bubble? = candidateBubbles.firstOrNull { isVSBubble(it) }

        // 没有S级气泡时，显示当前页内第一个可显示的气泡，其余不可显示的丢弃
        if (vsBubble == null) {
            // Only bubbles on selected pages are considered; the first one allowed is chosen,
            // level-2 bubbles refused by their page are discarded, and the rest stay queued.
            for (bubble in candidateBubbles) {
                if (!isPageSelected(bubble)) {
                    continue
                }
                val canShow = canShowOrQueue(bubble)
                if (vsBubble == null && canShow) {
                    vsBubble = bubble
                    continue
                }
                if (!canShow) {
                    bubble.discard()
                }
            }
        }

        if (vsBubble != null) {
            vsBubble.show()
            // Marks the page so that later level-2 bubbles there are refused or discarded; the
            // mark is written even when an S bubble from an unselected page was shown.
            mHasBubbleShown.put(getPageKey(vsBubble), true)
        }
    }

    override fun getQueueFactory(): PopupQueueFactory<Bubble> {
        val result = PatchProxy.apply(this, DefaultBubbleConflictStrategy::class.java, "1")
        return if (result != PatchProxyResult::class.java) result as PopupQueueFactory<Bubble>
        else PriorityPopupQueueFactory(getComparator())
    }

    /**
     * A fixed priority of 500.
     */
    override fun getPriority(): Int {
        return 500
    }

    /**
     * Identifies the bubble by its builder's toString text.
     */
    override fun getPopupString(p: Bubble): String {
        val result = PatchProxy.applyOneRefs(p, this, DefaultBubbleConflictStrategy::class.java, "4")
        return if (result != PatchProxyResult::class.java) result as String
        else p.builder.toString()
    }

}
