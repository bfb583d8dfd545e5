/*
 * Maps fields of a SearchResultPageParam and two style flags to fixed label strings; any unmatched
 * value becomes an empty string. Both switches throw NullPointerException if the switched field is
 * null.
 */
package com.kwai.theater.component.search.result.utils;

import com.kwai.theater.component.search.result.SearchResultPageParam;

public class SearchResultUtils {

    public static String getSearchSourceName(SearchResultPageParam searchResultPageParam) {
        switch (searchResultPageParam.mSearchSource) {
            case HISTORY:
                return "HISTORY";
            case INPUT_BAR:
                return "USER_INPUT_BAR";
            case PRESET:
                return "PRESET_INPUT_BAR";
            case TRENDING:
                return "TRENDING";
            case SUGGESTION:
                return "SUGGESTION";
            default:
                return "";
        }
    }

    public static String getSearchPageSource(SearchResultPageParam searchResultPageParam) {
        switch (searchResultPageParam.mSearchPageSource) {
            case "HOT":
                return "HOT";
            case "THEATER_TUBE":
                return "THEATER_TUBE";
            default:
                return "";
        }
    }

    /**
     * z10 takes precedence: (true, any) gives SINGLE, (false, true) gives DOUBLE_PLAY and (false,
     * false) gives DOUBLE_NOT_PLAY.
     */
    public static String getStyleName(boolean z10, boolean z11) {
        return z10 ? "SINGLE" : z11 ? "DOUBLE_PLAY" : "DOUBLE_NOT_PLAY";
    }
}
