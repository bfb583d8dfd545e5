/*
 * JSON model pairing a popup id with its payload, held as an org.json JSONObject rather than a
 * typed class.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

import org.json.JSONObject;

@KsJson
public class PopupData extends JsonModel implements Serializable {

    private static final long serialVersionUID = -8387440475457479069L;
    public String id;
    public JSONObject data;
}
