/*
 * Gson-mapped parameters of an emit call from the page. The JSON keys type, data and callback fill
 * the three public string fields.
 */
package com.kwai.theater.api.component.web.bridge.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsEmitParameter implements Serializable {

    private static final long serialVersionUID = 3986685047231712311L;

    // 具体的type含义请在对应的方法注释中注明
    @SerializedName("type")
    public String mType;

    // 需要透传的数据
    @SerializedName("data")
    public String mData;

    // js桥回调函数名字
    @SerializedName("callback")
    public String mCallback;
}
