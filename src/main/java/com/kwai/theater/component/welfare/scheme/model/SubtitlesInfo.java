/*
 * Serializable JSON model for one subtitle line: its text plus a font size and a font colour, both
 * kept as strings.
 */
package com.kwai.theater.component.welfare.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class SubtitlesInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 265642356750097715L;

    public String text;

    public String fontSize;

    public String fontColor;
}
