/*
 * Serializable JSON model carrying page, position and sub-page ids. Each setter returns this so
 * calls chain, e.g. AdParam.obtain().setPageId(1).setPosId(2).
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.BaseJsonModel;

import java.io.Serializable;

public class AdParam extends BaseJsonModel implements Serializable {
    private static final long serialVersionUID = -8353782521553348833L;
    public long pageId;
    public long posId;
    public long subPageId;

    /**
     * Returns a new instance on each call, with all three ids starting at 0.
     */
    public static AdParam obtain() {
        return new AdParam();
    }

    public AdParam setPageId(long pageId) {
        this.pageId = pageId;
        return this;
    }

    public AdParam setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public AdParam setSubPageId(long subPageId) {
        this.subPageId = subPageId;
        return this;
    }
}
