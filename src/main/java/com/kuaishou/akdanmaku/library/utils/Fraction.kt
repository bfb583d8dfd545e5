package com.kuaishou.akdanmaku.library.utils

class Fraction(var num: Int, var den: Int) {

    /**
     * A zero denominator gives NaN instead of throwing; 3/4 gives 0.75.
     */
    val value: Float
        get() = if (den == 0) Float.NaN else num.toFloat() / den
}
