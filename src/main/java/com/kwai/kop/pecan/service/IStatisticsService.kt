/*
 * Reports one statistic as a key and a string value.
 */
package com.kwai.kop.pecan.service

interface IStatisticsService {
    fun reportStat(key: String, value: String)
}
