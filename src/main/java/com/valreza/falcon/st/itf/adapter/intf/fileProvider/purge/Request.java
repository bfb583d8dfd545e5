/*
 * A purge request made of two strings, scene and biz, which are set once in the constructor and
 * have no setters. The Gson @SerializedName annotations fix the JSON keys to "scene" and "biz", so
 * renaming the Java fields leaves the wire format unchanged.
 */
package com.valreza.falcon.st.itf.adapter.intf.fileProvider.purge;

import com.google.gson.annotations.SerializedName;

/**
 * ClassName:Request
 * Description:purge请求参数
 *
 */
public class Request {
    public Request(String scene, String biz) {
        this.scene = scene;
        this.biz = biz;
    }

    @SerializedName("scene")
    private String scene;
    @SerializedName("biz")
    private String biz;

    public String getBiz() {
        return biz;
    }

    public String getScene() {
        return scene;
    }

    @Override
    public String toString() {
        // Builds a readable string only. Each value is wrapped in single quotes and a null value
        // prints as 'null', so this output is not the JSON that Gson produces.
        return "{" +
                "scene='" + this.scene + '\'' +
                ", biz='" + this.biz + '\'' +
                '}';
    }
}
