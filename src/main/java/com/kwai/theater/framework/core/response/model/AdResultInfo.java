package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/** The ad carried by a feed tube, with the photo and visitor ids it is charged under. */
@KsJson
public class AdResultInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public Ad ad;
    public long photoId;
    public String chargeInfoVisitorId;
}
