/*
 * An InfoItem in which every getter returns a fixed value: 0 for the type, an empty string for
 * each text field, and an empty map for attributes. Because nothing is stored, all instances
 * report the same values.
 */
package com.lorradex.jbg;

import com.lorradex.bk.InfoItem;

import java.util.HashMap;
import java.util.Map;

public class ItemInfo extends InfoItem {

    /**
     * Same type value for every instance, since there is no field to set.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getLabel() {
        return "";
    }

    /**
     * A new HashMap is created per call, so entries a caller puts into it are gone on the next
     * call and never shared between callers.
     */
    @Override
    public Map<String, String> getAttributes() {
        return new HashMap<>();
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLinkUrl() {
        return "";
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }
}
