/*
 * Holds a scroll-preset flag for log extras, set through a chainable setter and turned into JSON
 * text by build with the inherited toJson.
 */
package com.kwai.theater.component.model.conan.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class LogExtraParams extends BaseJsonParse {

    /**
     * Stays false until setIsScrollPreset is called.
     */
    public boolean isScrollPreset;

    public static LogExtraParams obtain() {
        return new LogExtraParams();
    }

    public String build() {
        return toJson().toString();
    }

    public LogExtraParams setIsScrollPreset(boolean isScrollPreset) {
        this.isScrollPreset = isScrollPreset;
        return this;
    }

}
