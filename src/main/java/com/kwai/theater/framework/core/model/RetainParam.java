package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The body of the episode retain-strategy request ("retainParam"): the app asks with an empty
 * parameter, and the server answers from the viewer it knows.
 */
@KsJson
public class RetainParam extends BaseJsonParse {
}
