package com.kwai.theater.component.base.kgeo;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The geo answer of {@code ApiHost.getKGeoLocation()}, kept by KGeoHelper and handed to the rest of
 * the plug-in through KsAdContext.getKGeoInfo().
 */
@KsJson
public class KGeoInfo extends BaseJsonParse {
    public String kMac;
}
