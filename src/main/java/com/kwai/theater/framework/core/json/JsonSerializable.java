package com.kwai.theater.framework.core.json;

import org.json.JSONObject;

/** A bridge data object that reads itself from, and writes itself to, a JSON object. */
public interface JsonSerializable extends IJsonParse {
}
