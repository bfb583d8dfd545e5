package com.kwai.theater.framework.network.core.network.idc.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The services whose hosts IdcManager picks: the open API, the tube API and the CDN. */
@StringDef({HostType.API, HostType.TUBE, HostType.CDN})
@Retention(RetentionPolicy.SOURCE)
public @interface HostType {
    String API = "api";
    String TUBE = "tube";
    String CDN = "cdn";
}
