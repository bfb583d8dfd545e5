package com.kwai.kcmp.core.render.android.adapter

import android.util.DisplayMetrics

/**
 * The renderer's screen metrics hook that the app hands in (KRMetricsAdapter).
 */
interface IMetricsAdapater {
    fun getDisplayMetrics(): DisplayMetrics
}
