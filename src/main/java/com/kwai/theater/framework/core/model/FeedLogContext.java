/*
 * Serializable JSON carrier for two log-report strings, stidContainer and stExParams, passed along
 * as is.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.io.Serializable;

/**
 * 剧场日志上报参数的载体
 */
@KsJson
public class FeedLogContext extends JsonModel implements Serializable {

    public String stidContainer;
    public String stExParams;
}
