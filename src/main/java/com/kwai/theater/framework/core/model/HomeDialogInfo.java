/*
 * Serializable JSON model pairing a home dialog id with its data, kept as an unparsed string.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class HomeDialogInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = 3624352775346121939L;
    public String id;
    public String data;
}
