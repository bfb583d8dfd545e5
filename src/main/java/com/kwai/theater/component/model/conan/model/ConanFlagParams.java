/*
 * Carries a single boolean flag as a JSON model: create() gives a fresh instance, setFlag chains,
 * and toJsonString returns the inherited toJson() result as text.
 */
package com.kwai.theater.component.model.conan.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class ConanFlagParams extends JsonModel {

    public boolean flag;

    public static ConanFlagParams create() {
        return new ConanFlagParams();
    }

    public ConanFlagParams setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public String toJsonString() {
        return toJson().toString();
    }
}
