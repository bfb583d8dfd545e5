/*
 * Declares the five hot-tab sub-page keys, and StringDef makes lint reject any other string where
 * this annotation is applied.
 */
package com.kwai.theater.component.api.home.loader;

import androidx.annotation.StringDef;

@StringDef({HotTabSubPageName.HOT_LIST, HotTabSubPageName.DRAMA_LIST, HotTabSubPageName.RECOMMEND_LIST,
        HotTabSubPageName.HOT_TUBE_LIST_KRN, HotTabSubPageName.SEARCH_TUBE})
public @interface HotTabSubPageName {
    // Each value spells its constant's own name.
    String HOT_LIST = "HOT_LIST";
    String DRAMA_LIST = "DRAMA_LIST";
    String RECOMMEND_LIST = "RECOMMEND_LIST";
    String HOT_TUBE_LIST_KRN = "HOT_TUBE_LIST_KRN";
    String SEARCH_TUBE = "SEARCH_TUBE";
}
