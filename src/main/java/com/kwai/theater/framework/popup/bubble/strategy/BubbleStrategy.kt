/*
 * Chooses which pending bubble popups to show and sets the order of the queue they wait in.
 * showBestBubble walks the candidate list and shows eligible pending LEVEL_1 bubbles at once while
 * collecting the other pending ones. It then shows at most one of those, and only when no bubble
 * is already showing, preferring a LEVEL_S bubble. Every level check and the queue comparator
 * resolve a bubble's option through getOptionOf. The shownKeys table records keys of bubbles shown
 * by the selection step, and it blocks LEVEL_2 bubbles whose key is already recorded.
 */
package com.kwai.theater.framework.popup.bubble.strategy

import android.util.SparseBooleanArray
import com.kwai.theater.framework.popup.BubblePopupBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.BubblePopup
import com.kwai.theater.framework.popup.common.config.AbstractBubbleStrategy
import com.kwai.theater.framework.popup.common.config.BubbleSelector
import com.kwai.theater.framework.popup.common.config.PopupConfig
import com.kwai.theater.framework.popup.common.priority.ComparatorPriorityQueue
import com.kwai.theater.framework.popup.common.priority.PriorityQueue

@API(level = APIAccessLevel.PUBLIC)
class BubbleStrategy : AbstractBubbleStrategy<KwaiBubbleOption>(), BubbleSelector<BubblePopup> {
    override val priority: Int
        get() = 500

    /**
     * Keys come from getKey. Entries are only added here, never removed, so a recorded key stays
     * blocked for the life of this strategy. The table is read only for LEVEL_2 bubbles.
     */
    private val shownKeys = SparseBooleanArray()

    /**
     * 从候选泡泡中选出要显示的泡泡，规则：
     * 1、LEVEL_1 的泡泡满足条件时直接显示；
     * 2、有泡泡正在显示时，不再弹出其他泡泡；
     * 3、否则优先显示 LEVEL_S 的泡泡，其次显示第一个可显示的泡泡，
     * LEVEL_2 的泡泡在同一 key 下只显示一次。
     */
    override fun showBestBubble(candidates: List<BubblePopup>?) {
        // Null or empty input shows nothing and leaves shownKeys unchanged.
        if (candidates.isNullOrEmpty()) {
            return
        }
        val showingFlags: MutableList<BubblePopup> = ArrayList()
        var hasShowingBubble = false
        for (bubblePopup in candidates) {
            // A pending LEVEL_1 bubble skips the showing check. It is shown if its key is not
            // blocked and its switch is enabled, even while another bubble is on screen. It is
            // never added to showingFlags nor recorded in shownKeys.
            val level1 = isLevel1(bubblePopup)
            if (level1 && bubblePopup.isPending()) {
                if (canShow(bubblePopup)) {
                    bubblePopup.show()
                }
                continue
            }
            // The loop continues rather than breaking, so later pending LEVEL_1 bubbles in the
            // list still get their chance. Bubbles neither showing nor pending are ignored.
            if (bubblePopup.isShowing()) {
                hasShowingBubble = true
                continue
            }
            if (bubblePopup.isPending()) showingFlags.add(bubblePopup)
        }
        if (hasShowingBubble) {
            // 有Bubble正在显示，不抢占弹出
            return
        }
        // A LEVEL_S bubble is taken without the enabled or shown-before checks, and the loop
        // below, including its discards, is skipped.
        val stickyBubble = showingFlags.find { isLevelS(it) }
        var candidate = stickyBubble
        if (candidate == null) {
            // The first enabled bubble whose key is not blocked wins, in list order. Enabled
            // LEVEL_2 bubbles with a recorded key are discarded, while disabled ones stay pending.
            // For example, with enabled [A: LEVEL_2 with recorded key, B: other level], A is
            // discarded and B is shown.
            for (bubblePopup in showingFlags) {
                if (isEnabledFor(bubblePopup)) {
                    val notShownBefore = isNotShownBefore(bubblePopup)
                    if (candidate == null && notShownBefore) {
                        candidate = bubblePopup
                    } else if (!notShownBefore) {
                        bubblePopup.discard()
                    }
                }
            }
        }
        candidate?.let {
            it.show()
            // Recording after show blocks any later LEVEL_2 bubble with the same switch or,
            // without a switch, the same activity.
            shownKeys.put(getKey(it), true)
        }
    }

    override fun createQueue(): PriorityQueue<BubblePopup> {
        return ComparatorPriorityQueue(comparator())
    }

    private fun canShow(bubble: BubblePopup): Boolean {
        return isNotShownBefore(bubble) && isEnabledFor(bubble)
    }

    private fun isNotShownBefore(bubble: BubblePopup): Boolean {
        // Only LEVEL_2 bubbles can be blocked; every other level counts as not shown before.
        return !isLevel2(bubble) || !shownKeys.get(getKey(bubble), false)
    }

    private fun comparator(): Comparator<BubblePopup> {
        // A negative result sorts o1 first. A prioritized bubble precedes a non-prioritized one,
        // and any other pair falls through to compareBubbles.
        return Comparator<BubblePopup> { o1, o2 ->
            when {
                o1.isPrioritized() != o2.isPrioritized() -> if (o1.isPrioritized()) -1 else if (o2.isPrioritized()) 1 else compareBubbles(
                    this,
                    o1,
                    o2
                )

                else -> compareBubbles(this, o1, o2)
            }
        }
    }

    /**
     * Returns 1 when a LEVEL_2 bubble's key is recorded. Otherwise it returns 2 when no other
     * popup is showing and the bubble is not LEVEL_1, and 3 in every remaining case. For example,
     * a LEVEL_1 bubble with no other popup showing gets 3.
     */
    override fun getShowResult(
        bubble: BubblePopup, isShowingOtherPopup: Boolean, isPriorShowingPopup: Boolean
    ): Int {
        if (!isNotShownBefore(bubble)) {
            return 1
        }
        if (!isShowingOtherPopup && !isLevel1(bubble)) {
            return 2
        }
        return 3
    }

    fun getOption(scene: String?, bizType: Int): KwaiBubbleOption? {
        // PopupConfig.prepare runs before every config lookup, including each one made by the
        // comparator and the level checks.
        PopupConfig.prepare(1)
        return super.findOption(scene, bizType)
    }

    /**
     * Lower option priority sorts first, and equal priorities put the earlier timestamp first. For
     * example, priorities 3 and 5 give -2, so o1 leads.
     */
    private fun compareBubbles(l: BubbleStrategy, o1: BubblePopup, o2: BubblePopup): Int {
        val g1 = l.getOptionOf(o1)
        val g2 = l.getOptionOf(o2)
        val result = g1.priority - g2.priority
        return when {
            result != 0 -> result
            else -> (o1.timestamp - o2.timestamp).toInt()
        }
    }

    override fun describe(p: BubblePopup): String {
        return p.builder.toString()
    }

    /**
     * The config option for the builder's scene and bizType is tried when bizType is above -1.
     * After that come the builder's own option and then the default. Builders that are not
     * BubblePopupBuilder go straight to the default, and a null default throws
     * NullPointerException.
     */
    private fun getOptionOf(bubble: BubblePopup): KwaiBubbleOption {
        val builder = bubble.builder
        var g1: KwaiBubbleOption? = null
        if (builder is BubblePopupBuilder) {
            val bizType = builder.bizType
            if (bizType > -1) g1 = getOption(builder.scene, bizType)
            if (g1 == null) g1 = builder.option
        }
        if (g1 == null) g1 = BubblePopupBuilder.getDefaultOption(bubble)!!
        return g1
    }

    /**
     * Bubbles sharing one enable switch share a key, so they count as one for the LEVEL_2 rule.
     */
    private fun getKey(bubblePopup: BubblePopup): Int {
        val builder = bubblePopup.builder
        if (builder is BubblePopupBuilder) {
            val observableSwitch = builder.enableSwitch
            if (observableSwitch != null) return observableSwitch.hashCode()
        }
        return bubblePopup.activity.hashCode()
    }

    private fun isEnabledFor(bubblePopup: BubblePopup): Boolean {
        val builder = bubblePopup.builder
        return if (builder is BubblePopupBuilder) {
            // A missing switch, or a builder that is not a BubblePopupBuilder, counts as enabled.
            builder.enableSwitch?.isEnabled() ?: true
        } else true
    }

    /**
     * Each level check resolves the option again, so one showBestBubble pass may look up a
     * bubble's option several times.
     */
    private fun isLevel1(bubblePopup: BubblePopup): Boolean =
        getOptionOf(bubblePopup).level == KwaiBubbleOption.Level.LEVEL_1

    private fun isLevel2(bubblePopup: BubblePopup): Boolean =
        getOptionOf(bubblePopup).level == KwaiBubbleOption.Level.LEVEL_2

    private fun isLevelS(bubblePopup: BubblePopup): Boolean =
        getOptionOf(bubblePopup).level == KwaiBubbleOption.Level.LEVEL_S
}
