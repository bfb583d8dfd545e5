/*
 * Boolean flag parameter built as FlagParams.create().setEnabled(true); enabled stays false unless
 * set, and the setter returns this for chaining.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class FlagParams extends JsonModel {

    public static FlagParams create() {
        return new FlagParams();
    }

    public boolean enabled;

    public FlagParams setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
