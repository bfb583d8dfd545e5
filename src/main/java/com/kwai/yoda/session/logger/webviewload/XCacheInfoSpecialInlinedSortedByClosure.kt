/*
 * Orders KsWebView.BlinkReceivedResourceResponceInfo elements by timeStamp; compareValues places a
 * null value before any non-null one.
 */
package com.kwai.yoda.session.logger.webviewload

import com.kuaishou.webkit.extension.KsWebView
import java.util.Comparator

class XCacheInfoSpecialInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int = compareValues(
        (o1 as KsWebView.BlinkReceivedResourceResponceInfo).timeStamp,
        (o2 as KsWebView.BlinkReceivedResourceResponceInfo).timeStamp
    )
}
