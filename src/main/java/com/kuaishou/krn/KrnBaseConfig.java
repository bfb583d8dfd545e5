/*
 * Static holder for the app Context and one shared Gson. Each getter fills its field on first use
 * unless a setter has already supplied a value.
 */
package com.kuaishou.krn;

import android.content.Context;

import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.GlobalConfig;

public final class KrnBaseConfig {
    private static Context sContext;
    private static Gson sGson;

    private KrnBaseConfig() {
    }

    public static Context getContext() {
        // A null field falls back to GlobalConfig.CONTEXT, so setContext(null) just makes the next
        // call read that fallback again.
        if (sContext == null) {
            sContext = GlobalConfig.CONTEXT;
        }
        return sContext;
    }

    public static Gson getGson() {
        Object result = PatchProxy.apply(null, KrnBaseConfig.class, "1");
        // Any proxy result other than the PatchProxyResult class sentinel is returned as the Gson,
        // and lazy creation is skipped.
        if (result != PatchProxyResult.class) {
            return (Gson) result;
        }
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setGson(Gson gson) {
        sGson = gson;
    }
}
