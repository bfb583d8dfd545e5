/*
 * Turns a selected home-tab value into a reporting page name. It looks up the key mapped to that
 * value, then translates the key to a fixed name, with UNKNOWN for anything unmatched.
 */
package com.kwai.theater.component;

import java.util.Map;

public class HomeTabHelper {
    /**
     * 获取当前主页面名称
     *
     * @param homeTabType         tab排布顺序类型
     * @param currentSelectedType 当前选中的页面类型
     */
    public static String getCurrentHomeTabPageName(Map<String, Integer> homeTabType, int currentSelectedType) {
        if (homeTabType == null) {
            return "UNKNOWN";
        }
        String type = "";
        // If several keys share the selected value, the last one iterated wins. With no match,
        // type stays empty and falls through to UNKNOWN.
        for (Map.Entry<String, Integer> entry : homeTabType.entrySet()) {
            if (entry.getValue().equals(currentSelectedType)) {
                type = entry.getKey();
            }
        }

        switch (type) {
            case "WELFARE":
                return "TUBE_BENEFITS";
            case "MINE":
                return "TUBE_MY_PROFILE";
            case "REC_FEED":
                return "TUBE_HOME_RECO";
            case "REC_HOT":
                return "TUBE_HOT";
            case "CHASE":
                return "TUBE_FOLLOWING_PAGE";
            default:
                return "UNKNOWN";
        }
    }
}
