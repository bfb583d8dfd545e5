/*
 * Serializable @KsJson model for a button: display and corner text, an amount with its unit, a
 * background image, an int link type with a link URL, and an int status.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class ButtonInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -266481312285087083L;

    public String buttonText;
    public String cornerText;
    public String amount;
    public String unit;
    public String bgImg;
    public int linkType;
    public String linkUrl;
    public int status;
}
