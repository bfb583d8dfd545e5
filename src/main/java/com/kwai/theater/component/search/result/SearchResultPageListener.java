/*
 * Callbacks the result fragment stores and shares through its caller context.
 */
package com.kwai.theater.component.search.result;

public interface SearchResultPageListener {
    boolean handleOnBackPressed();

    void handleOnCancel();

    void openNewSearchHomePage(String searchWord);
}
