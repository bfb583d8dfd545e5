/*
 * Wraps Int and Float numbers as TextUnit sizes whose type is Dp.
 */
@file:JvmName("TextUnitUtilKt")

package com.kwai.kmp.sdk.business.slide.tools.extensions

import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.TextUnitType

val Int.textDp: TextUnit
    get() {
        // TextUnit takes a Float, so 12 becomes TextUnit(12.0f, Dp).
        return TextUnit(this.toFloat(), TextUnitType.Dp)
    }

val Float.textDp: TextUnit
    get() {
        return TextUnit(this, TextUnitType.Dp)
    }
