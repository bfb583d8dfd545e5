/*
 * Paging parameter holder whose pageIndex and pageSize both start at 1 until a caller assigns them
 * directly.
 */
package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class CountParams extends JsonModel {

    public static CountParams create() {
        return new CountParams();
    }

    public int pageIndex = 1;
    public int pageSize = 1;
}
