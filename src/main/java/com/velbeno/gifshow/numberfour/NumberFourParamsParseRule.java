/*
 * Holds one nested rule: the output field name and the path used to read a parameter value.
 */
package com.velbeno.gifshow.numberfour;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NumberFourParamsParseRule {
    @SerializedName("target_field")
    public String mTargetField;
    @SerializedName("params_rule")
    public List<String> mParamsRule;
}
