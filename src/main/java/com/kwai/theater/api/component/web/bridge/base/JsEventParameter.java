package com.kwai.theater.api.component.web.bridge.base;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 由js端到native注册的监听
 */
public class JsEventParameter implements Serializable {

    /**
     * Fixed so serialized forms stay compatible when fields change.
     */
    private static final long serialVersionUID = -7837410384734465429L;

    // 具体的type含义请在对应的方法注释中注明
    @SerializedName("type")
    public String mType;

    // 需要透传的轻处理器名字
    @SerializedName("handler")
    public String mHandler;

    // js桥回调函数名字
    @SerializedName("callback")
    public String mCallback;

    /**
     * Two listeners are equal when type and handler match; callback is ignored, so re-registering
     * with a new callback counts as the same listener. hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof JsEventParameter) {
            return TextUtils.equals(mType, ((JsEventParameter) o).mType)
                    && TextUtils.equals(mHandler, ((JsEventParameter) o).mHandler);
        }
        // Any other type falls back to identity comparison.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mHandler != null ? mHandler.hashCode() : 0);
        return result;
    }
}
