/*
 * Declares five callbacks an implementer receives; this interface fixes no order among them.
 */
package com.kwai.theater.component.search.base.searchBar.widget;

public interface SearchBarListener {
    void onCancel();

    void onEditClick();

    void onQueryChanged(String query);

    void onSearch(String keyword, String source, boolean fromHint);

    void onSearchButtonClick();
}
