package com.kwai.theater.component.search.base.searchBar.widget;

public interface SearchActionListener {
    void onBackPress();

    void onCancel();

    /**
     * Receives the submitted content with its type; isFromHint is true when the content is the
     * search tip shown in an empty search box.
     */
    void onConfirm(String content, String type, boolean isFromHint);

    void onSearchViewClick();

    void onTextChange(String word);
}
