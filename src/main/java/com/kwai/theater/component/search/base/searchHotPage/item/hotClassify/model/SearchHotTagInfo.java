/*
 * Holds one hot tag entry, parsed from JSON through the KsJson annotation and BaseJsonParse, and
 * Serializable so it can be passed as a serialized object.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class SearchHotTagInfo extends BaseJsonParse implements Serializable {
    public int tagId;
    public String showText;
    public String tagName;
    /**
     * The item view shows searchCountDesc when no icon is drawn and trendingScore when descIcon is
     * drawn.
     */
    public String searchCountDesc;
    public String descIcon;
    public String trendingScore;
}
