/*
 * Serializable carrier for the suggestion page's search word, built through obtain and the
 * chainable setSearchWord so it can travel in a fragment's argument Bundle.
 */
package com.kwai.theater.component.search.sug;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class SearchSugPageParam implements Serializable {
    /**
     * A fixed id means deserialization does not fail on a computed id mismatch after the class
     * changes.
     */
    private static final long serialVersionUID = 6380383631153015488L;

    public String mSearchWord;

    private SearchSugPageParam() {
    }

    public static SearchSugPageParam obtain() {
        Object proxyResult = PatchProxy.apply(null, SearchSugPageParam.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (SearchSugPageParam) proxyResult;
        }
        return new SearchSugPageParam();
    }

    public SearchSugPageParam setSearchWord(String searchWord) {
        mSearchWord = searchWord;
        return this;
    }
}
