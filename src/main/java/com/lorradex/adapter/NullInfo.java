/*
 * Supplies an InfoSource with no content: every String getter and getExtras return null, and
 * getType returns 0. It gives the same answers as InfoAdapter over a null model, so it can be used
 * wherever a non-null source is required but no data exists.
 */
package com.lorradex.adapter;

import com.lorradex.source.InfoSource;

import java.util.Map;

public class NullInfo implements InfoSource {
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getLink() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    /**
     * 0 is also the int fallback that InfoAdapter and InfoWrapper use.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }
}
