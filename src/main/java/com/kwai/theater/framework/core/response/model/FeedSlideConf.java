package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/** The range of a feed's slide, as its holder reads it. */
@KsJson
public class FeedSlideConf extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int maxRange;
    public int minRange;
}
