package com.smile.gifshow.annotation.inject.debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per presenter class, the keys its last bind could inject, for the debug screen
 * (DebugRelativeInfoActivity) to search by class or key.
 */
public final class DebugRelativeInfoCollector {
    private static final Map<String, DebugRelativeInfo> INFOS = new LinkedHashMap<>();

    private DebugRelativeInfoCollector() {
    }

    public static synchronized void collect(Object host, Collection<String> keys) {
        String name = host.getClass().getName();
        INFOS.put(name, new DebugRelativeInfo(name + " <- " + keys));
    }

    /**
     * The infos whose message contains the query; an empty query answers all.
     */
    public static synchronized List<DebugRelativeInfo> getDebugRelativeInfos(String query) {
        List<DebugRelativeInfo> result = new ArrayList<>();
        for (DebugRelativeInfo info : INFOS.values()) {
            if (query == null || info.getInfoMessage().contains(query)) {
                result.add(info);
            }
        }
        return result;
    }

    public static final class DebugRelativeInfo {
        private final String mInfoMessage;

        DebugRelativeInfo(String infoMessage) {
            mInfoMessage = infoMessage;
        }

        public String getInfoMessage() {
            return mInfoMessage;
        }
    }
}
