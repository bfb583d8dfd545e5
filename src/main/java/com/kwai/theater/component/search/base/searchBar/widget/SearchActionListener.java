package com.kwai.theater.component.search.base.searchBar.widget;

public interface SearchActionListener {
    void onBackPress();

    void onCancel();

    /**
     * Receives the submitted content with its type; hideIme is passed through from the caller.
     */
    void onConfirm(String content, String type, boolean hideIme);

    void onSearchViewClick();

    void onTextChange(String word);
}
