/*
 * Serializable model for a tube popup: title, subtitle, icon URL, action bar text, episode count,
 * tubeId, llsid and an openPopupLandingType int; the fixed serialVersionUID keeps serialized forms
 * matching.
 */
package com.kwai.theater.component.home.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class TubeAppPopupInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 186974780497466855L;
    public String actionBarText;
    public int episodeNum;
    public String iconUrl;
    public long llsid;
    public int openPopupLandingType;
    public String subTitle;
    public String title;
    public String tubeId;
}
