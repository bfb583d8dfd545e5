package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of system.requestLocation.
 */
public class GetLocationCityInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
