/*
 * A serializable, JSON-mapped title style: its text, font color and size, and a background image
 * reference.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class TitleInfo extends BaseJsonParse implements Serializable {


    private static final long serialVersionUID = -186643622911101606L;
    public String text;
    public String fontColor;
    public int fontSize;
    public String bgImg;

}
