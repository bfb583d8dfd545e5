/*
 * JSON model wrapping a list of LiveItem entries; the list starts out null.
 */
package com.kwai.theater.component.adLive.config.net;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.util.List;

@KsJson
public class LiveItemList extends JsonModel {
    public List<LiveItem> items;
}
