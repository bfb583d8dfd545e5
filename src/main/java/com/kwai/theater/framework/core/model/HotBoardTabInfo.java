/*
 * Serializable JSON model for one hot-board tab, holding an integer id and a selectName string.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class HotBoardTabInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = 8096710113114719788L;
    public int id;
    public String selectName;
}
