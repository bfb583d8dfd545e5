package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;

/**
 * A tab of the mine page's prime section; read and written by PrimeTabHolder.
 */
@KsJson
public class PrimeTab extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String icon;
    public String title;
    public String subTitle;
    public ClickAction clickAction;
    public String subTitleColor;
}

