package com.kwai.theater.api.host.azeroth.model;

import java.util.List;
import java.util.Map;

/**
 * The entry tags that a page hands to the pages it opens.
 */
public class Auto_EntryTagHolder {
    public Auto_PageTag pageTag;
    public List<Map<String, String>> tagMapList;

    public Auto_PageTag pageTag() {
        return pageTag;
    }

    public List<Map<String, String>> tagMapList() {
        return tagMapList;
    }
}
