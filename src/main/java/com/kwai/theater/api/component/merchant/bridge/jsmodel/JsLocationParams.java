package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of system.requestLocation.
 */
public class JsLocationParams implements Serializable {
    private static final long serialVersionUID = 1L;
}
