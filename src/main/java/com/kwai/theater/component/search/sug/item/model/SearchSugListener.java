/*
 * Callbacks from a suggestion row: exposure logging and the user picking it.
 */
package com.kwai.theater.component.search.sug.item.model;

public interface SearchSugListener {

    void logItemShow(SearchSugItem sugItem);

    void onConfirm(SearchSugItem sugItem);
}
