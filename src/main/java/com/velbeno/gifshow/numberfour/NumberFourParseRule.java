/*
 * Gson-mapped rule naming one output field and where its value comes from: a constant init value,
 * a proto field path, or nested params rules.
 */
package com.velbeno.gifshow.numberfour;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NumberFourParseRule {
    @SerializedName("target_field")
    public String mTargetField;
    /* 结构体字段路径 */
    @SerializedName("proto_rule")
    public List<String> mProtoRule;
    /* 入参解析 */
    @SerializedName("params_rules")
    public List<NumberFourParamsParseRule> mParamsRules;

    @SerializedName("init_value")
    public String mInitValue;
}
