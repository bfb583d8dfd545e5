/*
 * Callbacks from the suggestion page to its host: open results for a keyword and source, close the
 * page, and handle back.
 */
package com.kwai.theater.component.search.sug;

import com.kwai.theater.component.search.base.SearchSource;

public interface SearchSugPageListener {
    // 打开搜索结果页
    void openSearchResultPage(SearchSource searchSource, String keyword);

    // 关闭 Sug 页面
    void closeSearchSugPage();

    boolean handleOnBackPressed();
}
