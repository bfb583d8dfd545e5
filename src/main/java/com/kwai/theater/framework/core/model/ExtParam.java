/*
 * Serializable JSON model for extra stored parameters: two colour strings and a reward address
 * string, held as given with no parsing or checks.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

/**
 * 扩展存储参数
 */
@KsJson
public class ExtParam extends JsonModel implements Serializable {

    private static final long serialVersionUID = 7203233758157972090L;

    public String titleColor; // Tips文案字体颜色
    public String amountColor; // 钱数字体颜色
    public String additionalRewardUrl; // 额外奖励地址
}
