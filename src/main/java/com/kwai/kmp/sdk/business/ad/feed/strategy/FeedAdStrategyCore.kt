/*
 * Evaluates the feed ad strategy that isRecSlide selects. Protection and special rules give yes/no
 * answers, and the common-rule getters turn configured values into thresholds. Every method looks
 * the strategy up again through FeedStrategyManager on each call, so this object keeps no state of
 * its own. A missing strategy gives false, 0 or null.
 */
package com.kwai.kmp.sdk.business.ad.feed.strategy

import com.kwai.kmp.sdk.business.ad.feed.model.AdRule
import com.kwai.kmp.sdk.business.ad.feed.model.FeedAdStrategy
import com.kwai.kmp.sdk.business.ad.feed.model.PolicyType
import com.kwai.kmp.sdk.business.ad.feed.model.RuleType

/**
 * Ad strategy evaluation core. Manages the strategy evaluation logic for ad insertion decisions:
 *
 * 1. Checks protection rules (first episodes, protection duration).
 * 2. Checks special rules (last episode proximity).
 * 3. Reads common rules (total duration, valid episodes).
 * 4. Determines whether ad insertion is allowed under current strategy conditions.
 */
object FeedAdStrategyCore {
    /**
     * Returns true when the protection rules apply. It returns false when there is no strategy, no
     * rules, or no rule that is both a FIRST_EPISODES or PROTECT_DURATION type and has a positive
     * value.
     */
    fun checkProtectionRules(currentEpisodeNumber: Int, isRecSlide: Boolean): Boolean {
        val strategy = getStrategy(isRecSlide) ?: return false
        val rules = strategy.protectionRules
        if (rules.isNullOrEmpty()) return false
        
        val validRules = rules.filter { rule ->
            rule.value > 0 && listOf(RuleType.FIRST_EPISODES, RuleType.PROTECT_DURATION).contains(rule.type)
        }
        
        if (validRules.isEmpty()) return false
        
        // OR needs any one valid rule to hold. Every other policy, including AND and a null
        // policy, falls to the else branch and needs all of them.
        return when (strategy.protectionPolicy) {
            PolicyType.OR -> {
                validRules.any { rule ->
                    checkSingleRule(rule, currentEpisodeNumber, isRecSlide)
                }
            }
            else -> {
                validRules.all { rule ->
                    checkSingleRule(rule, currentEpisodeNumber, isRecSlide)
                }
            }
        }
    }

    /**
     * Returns true if any LAST_EPISODE rule finds that too few episodes remain. For example, with
     * a total of 20 and current episode 18, 2 episodes remain, and a rule value of 3 gives 2 < 3,
     * which is true. Other rule types never match.
     */
    fun checkSpecialRules(totalEpisodeCount: Int, currentEpisodeNumber: Int, isRecSlide: Boolean): Boolean {
        val strategy = getStrategy(isRecSlide) ?: return false
        val specialRules = strategy.specialRules ?: return false
        
        return specialRules.any { rule ->
            when (rule.type) {
                RuleType.LAST_EPISODE -> {
                    val remainingEpisodes = totalEpisodeCount - currentEpisodeNumber
                    remainingEpisodes < rule.value
                }
                else -> false
            }
        }
    }

    /**
     * A recommendation slide reads the main strategy, and anything else reads the episode list
     * strategy.
     */
    private fun getStrategy(isRecSlide: Boolean): FeedAdStrategy? {
        return if (isRecSlide) FeedStrategyManager.getStrategy() else FeedStrategyManager.getEpisodeStrategy()
    }

    /**
     * Falls back to 5 when there is no strategy or no configured duration, then multiplies by
     * 1000, so 5 becomes 5000. This is the same scaling that PROTECT_DURATION applies before
     * comparing with the timer.
     */
    fun getMinVideoTime(isRecSlide: Boolean): Long {
        val strategy = getStrategy(isRecSlide)
        val validDuration = strategy?.validDurationPerEpisode ?: 5
        return validDuration * 1000L
    }

    /**
     * Uses only the first TOTAL_DURATION rule with a positive value and multiplies it by 1000. For
     * example, 60 gives 60000. It returns 0 when there is no such rule.
     */
    fun getTotalDurationRule(isRecSlide: Boolean): Long {
        val strategy = getStrategy(isRecSlide)
        return strategy?.commonRules?.firstOrNull { it.type == RuleType.TOTAL_DURATION && it.value > 0 }?.let {
            it.value * 1000L
        } ?: 0L
    }

    /**
     * Returns the raw value of the first positive VALID_EPISODES rule, or 0 when there is none.
     * Unlike the duration getters, this value is not scaled.
     */
    fun getValidEpisodesRule(isRecSlide: Boolean): Long {
        val strategy = getStrategy(isRecSlide)
        return strategy?.commonRules?.firstOrNull { it.type == RuleType.VALID_EPISODES && it.value > 0 }?.let {
            it.value
        } ?: 0L
    }

    fun getCommonPolicy(isRecSlide: Boolean): PolicyType? {
        val strategy = getStrategy(isRecSlide)
        return strategy?.commonPolicy
    }

    fun hasValidStrategy(isRecSlide:Boolean):Boolean {
        return getStrategy(isRecSlide) != null
    }

    /**
     * FIRST_EPISODES protects only the episode list. For example, episode 2 with a rule value of 3
     * is protected, while a recommendation slide never is. PROTECT_DURATION compares the shared
     * timer with the value times 1000, so a value of 30 holds while the total time is below 30000.
     */
    private fun checkSingleRule(rule: AdRule, currentEpisodeNumber: Int, isRecSlide: Boolean): Boolean {
        return when (rule.type) {
            RuleType.FIRST_EPISODES -> currentEpisodeNumber < rule.value && !isRecSlide
            RuleType.PROTECT_DURATION -> FeedStrategyManager.getTotalTime() < rule.value * 1000
            else -> false
        }
    }
}
