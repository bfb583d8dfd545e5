/*
 * Describes one styled hint text entry: the text plus its type, font size and color, gradient
 * color and background image, parsed via BaseJsonParse.
 */
package com.kwai.theater.component.home.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class NovelHintTextItem extends BaseJsonParse implements Serializable {
    public String bgImg;
    public String fontColor;
    public int fontSize;
    public String gradientColor;
    public String text;
    public String type;
}
