/*
 * Turns the selected home tab into a page-name string and splits the recommendation tab further by
 * its selected sub-tab. Both methods read the current name from the shared notifier instance and
 * map it through a switch. Any name that is not listed gives "UNKNOWN".
 */
package com.kwai.theater.component.base.home;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class HomeTabHelper {

    public static String getHomeTabPageName() {
        Object result = PatchProxy.apply(null, HomeTabHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String tabName = HomeTabChangeNotifier.getInstance().getCurrentSelectTabName();
        // The name must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (tabName) {
            case "HOME_TAB_NOVEL":
                return "NOVEL_BOOK_MALL";
            case "HOME_TAB_WELFARE":
                return "TUBE_BENEFITS";
            case "HOME_TAB_REC":
                // For example, with the rec sub-tab at "REC_FEED_TUBE" this returns
                // "TUBE_HOME_RECO".
                return getRecTabPageName();
            case "HOME_TAB_MINE":
                return "TUBE_MY_PROFILE";
            default:
                return "UNKNOWN";
        }
    }

    public static String getRecTabPageName() {
        Object result = PatchProxy.apply(null, HomeTabHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String tabName = RecTabChangeNotifier.getInstance().getCurrentSelectTabName();
        switch (tabName) {
            case "REC_HOT_TUBE":
                return "TUBE_HOME_HOT";
            case "REC_FEED_TUBE":
                return "TUBE_HOME_RECO";
            case "REC_SLIDE_TUBE":
                return "TUBE_HOT";
            case "REC_SLIDE_GAME":
                return "TUBE_HOME_LEISURE";
            default:
                return "UNKNOWN";
        }
    }
}
