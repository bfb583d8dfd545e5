/*
 * Orders KsWebView.RunnedJsInfo elements by compileStartTimeStamp, earliest first, casting each
 * element to that type.
 */
package com.kwai.yoda.session.logger.webviewload

import com.kuaishou.webkit.extension.KsWebView
import java.util.Comparator

class XCacheInfoSpecialInlinedSortedByClosure2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            (o1 as KsWebView.RunnedJsInfo).compileStartTimeStamp,
            (o2 as KsWebView.RunnedJsInfo).compileStartTimeStamp
        )
}
