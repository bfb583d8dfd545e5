/*
 * Orders ResourceInjectItemInfo elements by injectStartTime; any other element type throws
 * ClassCastException.
 */
package com.kwai.yoda.session.logger.webviewload

import java.util.Comparator

class XCacheInfoPrepareBlinkInfoInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int = compareValues(
        (o1 as ResourceInjectItemInfo).injectStartTime,
        (o2 as ResourceInjectItemInfo).injectStartTime
    )
}
