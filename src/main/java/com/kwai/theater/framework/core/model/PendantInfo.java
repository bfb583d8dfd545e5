/*
 * Serializable JSON model for a pendant that carries only a string id.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

@KsJson
public class PendantInfo extends JsonModel implements Serializable {

    private static final long serialVersionUID = -8407998363751547965L;
    public String id;
}
