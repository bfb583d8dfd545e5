package com.velbeno.networking.page;

/**
 * Hears a page list's loads: each load's start and finish (the first page or a later one, from
 * the cache or not), its error, and a change of the list's items.
 */
public interface PageListObserver {

    void onError(boolean firstPage, Throwable error);

    void onFinishLoading(boolean firstPage, boolean isCache);

    void onStartLoading(boolean firstPage, boolean isCache);

    /** The items changed outside a load; allNewList when the whole list was replaced. */
    default void onPageListDataModified(boolean allNewList) {
    }
}
