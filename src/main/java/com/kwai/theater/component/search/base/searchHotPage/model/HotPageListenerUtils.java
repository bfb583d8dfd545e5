/*
 * Static holder of bindListener, which takes an IHotPageViewListener and returns nothing.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

public final class HotPageListenerUtils {
    public static void bindListener(IHotPageViewListener iHotPageViewListener) {
    }
}
