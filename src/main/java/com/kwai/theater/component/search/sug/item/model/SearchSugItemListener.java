/*
 * Receives click and display events for a single suggestion item.
 */
package com.kwai.theater.component.search.sug.item.model;

public interface SearchSugItemListener {
    void onItemClick(SearchSugItem sugItem);

    void onItemShow(SearchSugItem sugItem);

}
