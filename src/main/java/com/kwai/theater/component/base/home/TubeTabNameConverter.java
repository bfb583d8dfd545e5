/*
 * Maps the tab at an index to a fixed page name by finding the key whose value equals that index
 * and translating the key through a switch.
 */
package com.kwai.theater.component.base.home;

import java.util.Map;

public class TubeTabNameConverter {
    public static String convertTabName(Map<String, Integer> tabs, int currentIndex) {
        if (tabs == null) {
            return "UNKNOWN";
        }
        String tabName = "";
        for (Map.Entry<String, Integer> entry : tabs.entrySet()) {
            // If several keys share the index, the last one in the map's order wins. For example,
            // {"REC_FEED"=0,"MINE"=1} with index 1 gives "MINE", then "TUBE_MY_PROFILE". When no
            // key matches, the result falls to "UNKNOWN".
            if (entry.getValue().equals(currentIndex)) {
                tabName = entry.getKey();
            }
        }
        switch (tabName) {
            case "REC_FEED":
                return "TUBE_HOME_RECO";
            case "MINE":
                return "TUBE_MY_PROFILE";
            case "CHASE":
                return "TUBE_FOLLOWING_PAGE";
            case "REC_HOT":
                return "TUBE_HOT";
            case "WELFARE":
                return "TUBE_BENEFITS";
            default:
                return "UNKNOWN";
        }
    }
}
