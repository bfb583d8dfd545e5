/*
 * Picks one stored object at random, weighted by its weight, among the entries whose starting
 * chapter has been reached. addEntry appends entries and clear empties them. random filters the
 * entries by chapter, writes running weight totals onto them, then returns the first one whose
 * total reaches a scaled random number.
 */
package com.kuaishou.athena.reader_core.utils

import java.util.Random

class WeightedRandomBag<T> {
    companion object {
        private const val TAG = "WeightedRandomBag"
    }

    inner class Entry {
        var accumulatedWeight: Double = 0.0
        var weight: Double = 0.0
        var obj: T ?= null
        var effectiveChapter: Int = 1


        override fun toString(): String {
            return "Entry(accumulatedWeight=$accumulatedWeight, weight=$weight, obj=$obj, effectiveChapter=$effectiveChapter)"
        }
    }

    private val entries: MutableList<Entry> = mutableListOf()
    private val rand = Random()
    fun addEntry(obj: T, weight: Double, effectiveChapter: Int = 1) {
        val entry = Entry()
        entry.obj = obj
        entry.weight = weight
        entry.effectiveChapter = effectiveChapter
        entries.add(entry)
    }

    fun clear() {
        entries.clear()
    }

    fun random(chapterIndex: Int): T? {
        // 筛选配置信息中有效章节小于等于当前章节的配置项
        LogUtils.d(TAG, "random chapterIndex: $chapterIndex , entries: $entries")
        val filteredEntries = mutableListOf<Entry>()
        for (entry in entries) {
            // effectiveChapter counts from 1 while chapterIndex is compared as if it counts from
            // 0, so effectiveChapter 3 qualifies from chapterIndex 2 onward.
            if (entry.effectiveChapter - 1 <= chapterIndex) {
                filteredEntries.add(entry)
            }
        }

        // 计算总权重
        var accumulatedWeight = 0.0
        for (entry in filteredEntries) {
            accumulatedWeight += entry.weight
            // Totals live on the shared Entry objects and are overwritten on every call; weights 1
            // and 3 give totals 1 and 4.
            entry.accumulatedWeight = accumulatedWeight
        }

        LogUtils.d(TAG, "random accumulatedWeight: $accumulatedWeight, filteredEntries: $filteredEntries")

        //随机数
        val r = rand.nextDouble() * accumulatedWeight

        for (entry in filteredEntries) {
            // With totals 1 and 4, r = 2.5 skips the first entry and returns the second.
            if (entry.accumulatedWeight >= r) {
                LogUtils.d(TAG, "random result: ${entry.obj}")
                return entry.obj
            }
        }
        // Reached when no entry passes the chapter filter, since the scan then has nothing to
        // check.
        return null
    }
}
