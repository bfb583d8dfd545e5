/*
 * Gson-mapped description of a floating view: a component name, a free-form params map, a float
 * type string, and a layout box whose x, y, width and height are doubles read from JSON keys of
 * the same names.
 */
package com.kwai.theater.api.component.krn.multitab.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class KrnMultiTabFloatViewConfig {

    public class KrnMultiTabLayout {
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;
        @SerializedName("width")
        public double width;
        @SerializedName("height")
        public double height;
    }

    @SerializedName("componentName")
    public String componentName;
    @SerializedName("params")
    public Map<String, Object> params;
    @SerializedName("floatType")
    public String floatType;
    @SerializedName("layout")
    public KrnMultiTabLayout layout;

}
