/*
 * Orders ResourceLoadItemInfo elements by loadTime, casting each element, so other types fail.
 */
package com.kwai.yoda.session.logger.webviewload

import java.util.Comparator

class XCacheInfoPrepareBlinkInfoInlinedSortedByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
            compareValues((o1 as ResourceLoadItemInfo).loadTime, (o2 as ResourceLoadItemInfo).loadTime)
}
