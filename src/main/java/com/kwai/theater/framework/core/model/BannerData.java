/*
 * Serializable @KsJson model for one banner: an image URL paired with a ClickAction that holds a
 * scheme and toast text.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class BannerData extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 7964933211476996017L;

    public String imageUrl;
    public ClickAction clickAction;
}
