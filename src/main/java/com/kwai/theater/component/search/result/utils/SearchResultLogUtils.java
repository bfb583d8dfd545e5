/*
 * Maps a search result page's parameters and browse state to the fixed strings used as log fields:
 * where the search was started, which page it came from, and how the results are browsed. The two
 * switch-based methods return an empty string for any value they do not list.
 */
package com.kwai.theater.component.search.result.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.result.SearchResultPageParam;

public class SearchResultLogUtils {
    public static String getLogModuleSource(SearchResultPageParam searchResultPageParam) {
        // PatchProxy returns PatchProxyResult.class when nothing intercepts the call; any other
        // value is returned in place of running the body.
        Object proxyResult = PatchProxy.applyOneRefs(searchResultPageParam, null, SearchResultLogUtils.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // Only PRESET and INPUT_BAR are renamed (to PRESET_INPUT_BAR and USER_INPUT_BAR); HISTORY,
        // SUGGESTION and TRENDING keep their own names.
        switch (searchResultPageParam.mSearchSource) {
            case PRESET: {
                return "PRESET_INPUT_BAR";
            }
            case INPUT_BAR: {
                return "USER_INPUT_BAR";
            }
            case HISTORY: {
                return "HISTORY";
            }
            case SUGGESTION: {
                return "SUGGESTION";
            }
            case TRENDING: {
                return "TRENDING";
            }
            default: {
                return "";
            }
        }
    }

    public static String getLogPageSource(SearchResultPageParam searchResultPageParam) {
        Object proxyResult = PatchProxy.applyOneRefs(searchResultPageParam, null, SearchResultLogUtils.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (String) proxyResult;
        }

        // Only HOT and THEATER_TUBE are passed on; any other page source string is logged as
        // empty.
        switch (searchResultPageParam.mSearchPageSource) {
            case "HOT":
                return "HOT";
            case "THEATER_TUBE":
                return "THEATER_TUBE";
            default:
                return "";
        }
    }

    public static String getLogBrowseType(boolean isSingleMode, boolean isPlay) {
        String browseType;
        // Single mode is checked before play state: isSingleMode=true with isPlay=false gives
        // SINGLE, and false with true gives DOUBLE_PLAY.
        if (isSingleMode) {
            browseType = "SINGLE";
        } else if (isPlay) {
            browseType = "DOUBLE_PLAY";
        } else {
            browseType = "DOUBLE_NOT_PLAY";
        }

        return browseType;
    }
}
