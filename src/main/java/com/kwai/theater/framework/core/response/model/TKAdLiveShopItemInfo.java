package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/** One item of a live ad's shop: its id, image, title and price. */
@KsJson
public class TKAdLiveShopItemInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String itemId;
    public String imageUrl;
    public String title;
    public String price;
}
