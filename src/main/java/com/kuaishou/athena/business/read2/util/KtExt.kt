/*
 * Converts dp values to pixels with the screen density, which is read once on first use and
 * rounded to nearest.
 */
@file:JvmName("KtExt")

package com.kuaishou.athena.business.read2.util

import com.kwai.theater.framework.core.service.ServiceProvider

private val density: Float by lazy { ServiceProvider.getContext().resources.displayMetrics.density }

fun getDip(value: Int): Int = (value * density + 0.5f).toInt()

fun getDip(value: Float): Int = (value * density + 0.5f).toInt()
