/*
 * Serializable model for an update prompt: a download string, the latest version string, a
 * forceUpdate flag and features kept as a raw JSONArray.
 */
package com.kwai.theater.component.home.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

import org.json.JSONArray;

@KsJson
public class UpdateVersionPopupInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 8059308621809378364L;
    public String download;
    public JSONArray features;
    public boolean forceUpdate;
    public String latest;
}
