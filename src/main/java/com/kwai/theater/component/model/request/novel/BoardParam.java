/*
 * Gson-serialized board selector holding a category id and a board type, sent as the boardParam of
 * BookParam.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

public class BoardParam extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5421714405507200243L;

    @SerializedName("categoryId")
    public long categoryId;

    @SerializedName("boardType")
    public int boardType;

}
