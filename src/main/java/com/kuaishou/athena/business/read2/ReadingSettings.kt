/*
 * Keeps a per-user count of coins claimed today, stored in the timer2 SharedPreferences under a
 * prefix plus the user ID and cached in memory. All users share one last-update timestamp, and
 * when it falls on another day every stored total is zeroed and the cache is cleared.
 * getTotalCoins reads a total and restamps; updateCoins adds to the total and writes it back to
 * both stores.
 */
package com.kuaishou.athena.business.read2

import android.content.Context
import android.content.SharedPreferences
import com.kwai.theater.utility.DateUtils.isSameDay
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.service.ServiceProvider
import java.util.concurrent.ConcurrentHashMap

object ReadingSettings {

    private const val LAST_UPDATE_TIME = "timer_last_update_time"
    private const val TOTAL_COINS_PREFIX = "timer_total_coins_"
    /**
     * Caches totals by user ID; each reset clears it so that the next read reloads the zeroed
     * value from preferences.
     */
    private val userCoinMap = ConcurrentHashMap<String, Long>()
    private val sp: SharedPreferences by lazy {
        ServiceProvider.getContext().getSharedPreferences("timer2", Context.MODE_PRIVATE)
    }

    /**
     * 今天已领取的金币数
     */
    fun getTotalCoins(): Long {
        val result = PatchProxy.apply(this, ReadingSettings::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toLong();
        }
        // Logged-out callers get 0, and the timestamp is neither read nor refreshed.
        if (!LoginManager.getInstance().isLogin) {
            return 0L
        }
        val lastTimestamp = sp.getLong(LAST_UPDATE_TIME, 0L)
        // The stamp is refreshed before the day check, so only the first call after a day change
        // sees the old day; for example, a stamp from yesterday resets every total and returns 0,
        // and a later call on the same day sees today's stamp.
        sp.edit().putLong(LAST_UPDATE_TIME, System.currentTimeMillis()).commit()
        val userID = LoginManager.getInstance().userID
        if (lastTimestamp != 0L && !isSameDay(lastTimestamp)) {
            resetAllTotals()
            return 0L
        }
        if (!userCoinMap.containsKey(userID)) {
            userCoinMap[userID] = sp.getLong("$TOTAL_COINS_PREFIX$userID", 0L)
        }
        return userCoinMap[userID] ?: 0L
    }

    private fun resetAllTotals() {
        val editor = sp.edit()
        // Keys are set to 0 rather than removed, and commit writes synchronously before the cache
        // is cleared.
        sp.all.keys.filter { it.startsWith(TOTAL_COINS_PREFIX) }.forEach { editor.putLong(it, 0L) }
        editor.commit()
        userCoinMap.clear()
    }

    fun updateCoins(coins: Long?) {
        if (!PatchProxy.applyVoidOneRefs(coins, this, ReadingSettings::class.java, "3")) {


                val lastTimestamp = sp.getLong(LAST_UPDATE_TIME, 0L)
                val userID = LoginManager.getInstance().userID
                // On first use or the same day, coins (null counts as 0) are added to the current
                // total. A stamp from another day resets every total and stores coins as the new one.
                val newCoinsCount = if (lastTimestamp == 0L || isSameDay(lastTimestamp)) {
                    getTotalCoins() + (coins ?: 0L)
                } else {
                    resetAllTotals()
                    coins ?: 0L
                }
                sp.edit().putLong("$TOTAL_COINS_PREFIX$userID", newCoinsCount).commit()
                sp.edit().putLong(LAST_UPDATE_TIME, System.currentTimeMillis()).commit()
                userCoinMap[userID] = newCoinsCount
            }
        }
    }
