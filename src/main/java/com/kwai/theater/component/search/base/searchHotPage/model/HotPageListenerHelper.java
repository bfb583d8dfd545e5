/*
 * Final class with one static method; its empty body leaves the passed listener untouched.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

public final class HotPageListenerHelper {
    public static void bindListener(final IHotPageViewListener hotPageListener) {
    }
}
