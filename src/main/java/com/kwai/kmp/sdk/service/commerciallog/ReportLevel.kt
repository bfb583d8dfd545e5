/*
 * Lists sampling rates as the fraction of reports kept, from 0.0 for none to 1.0 for all.
 */
package com.kwai.kmp.sdk.service.commerciallog

/**
 * 上报数据采样等级
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ReportLevel {
    /**
     * The constants are not in size order: HUNDRED_THOUSANDTH_SAMPLING (0.00001) is below
     * TEN_THOUSANDTH_SAMPLING (0.0001).
     */
    companion object {
        /** 0%采样  */
        const val FB: Double = 0.0

        /** 万分之一采样  */
        const val TEN_THOUSANDTH_SAMPLING: Double = 0.0001

        /** 十万分之一采样  */
        const val HUNDRED_THOUSANDTH_SAMPLING: Double = 0.00001

        /** 千分之一采样  */
        const val THOUSANDTH_SAMPLING: Double = 0.001

        /** 百分之一采样  */
        const val PERCENTAGE_SAMPLING: Double = 0.01

        /** 百分之十采样  */
        const val TEN_PERCENT_SAMPLING: Double = 0.1

        /** 百分之五十采样  */
        const val HALF_SAMPLING: Double = 0.5

        /** 全采样  */
        const val FULL_SAMPLING: Double = 1.0
    }
}
