package com.kwai.bridge.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers of the bridge library.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Adds each list of {@code from} to the list that {@code into} holds under the same key,
     * skipping values already there (e.g. the bridges of a namespace gathered from a context and
     * its parents).
     */
    public static void mergeListMap(Map<String, List<String>> into, Map<String, List<String>> from) {
        if (into == null || from == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : from.entrySet()) {
            List<String> values = entry.getValue();
            if (values == null) {
                continue;
            }
            List<String> merged = into.get(entry.getKey()) != null
                    ? new ArrayList<>(into.get(entry.getKey())) : new ArrayList<>();
            for (String value : values) {
                if (!merged.contains(value)) {
                    merged.add(value);
                }
            }
            into.put(entry.getKey(), merged);
        }
    }
}
