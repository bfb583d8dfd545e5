package com.kwai.kmp.sdk.business.slide.tools

import org.junit.Assert.assertEquals
import org.junit.Test

class NumberFormatTest {

    @Test
    fun tenThousandsKeepTheirDecimal() {
        assertEquals("2.3万", formatNumber(23000L))
    }
}
