package com.kwai.theater.framework.core.commercial.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;

/**
 * How a web page was closed, as the commercial log reports it; read and written by
 * WebCloseStatusHolder.
 */
@KsJson
public class WebCloseStatus extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean interactSuccess;
    public int closeType;
}

