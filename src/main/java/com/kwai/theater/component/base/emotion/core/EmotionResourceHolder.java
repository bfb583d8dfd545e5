/*
 * Holds emotion packages in a synchronized map keyed by string that keeps insertion order, so the
 * earliest-added package can serve as the default.
 */
package com.kwai.theater.component.base.emotion.core;

import com.kwai.theater.component.base.emotion.model.EmotionPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * EmotionPackage资源池
 */
public class EmotionResourceHolder {
    /**
     * 表情包组
     */
    private Map<String, EmotionPackage> sEmotionPackages =
            Collections.synchronizedMap(new LinkedHashMap<String, EmotionPackage>());

    public void addEmotionPackage(String key, EmotionPackage emotionPackage) {
        // Reusing a key replaces the package but keeps its original position in the order.
        sEmotionPackages.put(key, emotionPackage);
    }

    public void clear() {
        sEmotionPackages.clear();
    }

    public EmotionPackage getEmotionPackage() {
        // Iterating the synchronized wrapper needs this explicit lock; the first entry is
        // returned, or null below when the map is empty.
        synchronized (sEmotionPackages) {
            for (String key : sEmotionPackages.keySet()) {
                return sEmotionPackages.get(key);
            }
        }
        return null;
    }

    public List<EmotionPackage> getEmotionPackages() {
        return new ArrayList<>(sEmotionPackages.values());
    }

    public EmotionPackage getEmotionPackage(String id) {
        return sEmotionPackages.get(id);
    }
}
