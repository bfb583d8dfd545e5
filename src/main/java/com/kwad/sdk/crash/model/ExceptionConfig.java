package com.kwad.sdk.crash.model;

import org.json.JSONObject;

/**
 * The crash collector's remote settings (the "nativeAndAnrDynamic" config), which the app hands
 * to the collector's params. Nothing of the app tells what each value means: they are read under
 * their field names, as the app's JSON holders read a model, and written with every message.
 * Empty when the config is absent.
 */
public class ExceptionConfig {
    public String b = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public String g = "";
    public String h = "";

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        b = json.optString("b", b);
        d = json.optString("d", d);
        e = json.optString("e", e);
        f = json.optString("f", f);
        g = json.optString("g", g);
        h = json.optString("h", h);
    }
}
