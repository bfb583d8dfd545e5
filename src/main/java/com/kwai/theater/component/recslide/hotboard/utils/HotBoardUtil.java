/*
 * Maps a hot-board type code, plus whether the click came from the slide hot page or the
 * recommendation feed, to a feed jump source for click reporting. It also maps the same code to a
 * list-module name string. Both methods are static and keep no state.
 */
package com.kwai.theater.component.recslide.hotboard.utils;

import com.kwai.theater.component.recslide.hotboard.HotBoardType;
import com.kwai.theater.framework.core.model.FeedJumpSource;

public class HotBoardUtil {

    /**
     * Codes 1 to 4 each select a distinct source for each origin; for example, isSlideHot false
     * with boardType 3 yields HOT_SEARCH_BOARD_FROM_REC_FEED.
     */
    public static FeedJumpSource getClickSource(boolean isSlideHot, @HotBoardType int boardType) {
        if (isSlideHot) {
            if (boardType == 1) {
                return FeedJumpSource.HOT_PLAY_BOARD_FROM_REC_HOT;
            } else if (boardType == 2) {
                return FeedJumpSource.HOT_NEW_TUBE_BOARD_FROM_REC_HOT;
            } else if (boardType == 3) {
                return FeedJumpSource.HOT_SEARCH_BOARD_FROM_REC_HOT;
            } else if (boardType == 4) {
                return FeedJumpSource.HOT_REC_BOARD_FROM_REC_HOT;
            }
        } else {
            if (boardType == 1) {
                return FeedJumpSource.HOT_PLAY_BOARD_FROM_REC_FEED;
            } else if (boardType == 2) {
                return FeedJumpSource.HOT_NEW_TUBE_BOARD_FROM_REC_FEED;
            } else if (boardType == 3) {
                return FeedJumpSource.HOT_SEARCH_BOARD_FROM_REC_FEED;
            } else if (boardType == 4) {
                return FeedJumpSource.HOT_REC_BOARD_FROM_REC_FEED;
            }
        }
        // Any code outside 1 to 4 falls back to FEED_PAGE whatever isSlideHot is.
        return FeedJumpSource.FEED_PAGE;
    }

    public static String getListModule(@HotBoardType int boardType) {
        switch (boardType) {
            case 1:
                return "HOT_PLAY";
            case 2:
                return "NEW";
            case 4:
                return "RECOMMENDATION";
            case 3:
                return "HOT_SEARCH";
            // Unknown codes give an empty string, not null.
            default:
                return "";
        }
    }
}
