/*
 * Final utility class with one static method taking a HotPageListener.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

public final class HotPageUtils {
    public static void bindListener(HotPageListener hotPageListener) {
    }
}
