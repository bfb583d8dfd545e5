/*
 * Carries the single oaidPem string of an OAIDResultData.OAIDConfig to and from JSON. parseJson
 * reads it with optString and maps the text "null" to "". toJson writes it only when non-empty.
 * The one-argument toJson delegates with a null target, and each method lets PatchProxy answer
 * first, using its result unless it is the PatchProxyResult.class marker.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.oaid.OAIDResultData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class OAIDConfigHolder implements IJsonParseHolder<OAIDResultData.OAIDConfig> {
    public void parseJson(OAIDResultData.OAIDConfig oaidConfig, JSONObject json) {
        // This step is skipped when the proxy handled the call or json is null, so oaidPem keeps
        // its earlier value.
        if (PatchProxy.applyVoidTwoRefs(oaidConfig, json, this, OAIDConfigHolder.class, "1") || json == null) {
            return;
        }
        // A missing key yields "" and a JSON null yields "null", which the next check also turns
        // into "".
        oaidConfig.oaidPem = json.optString("oaidPem");
        if (JSONObject.NULL.toString().equals(oaidConfig.oaidPem)) {
            oaidConfig.oaidPem = "";
        }
    }

    public JSONObject toJson(OAIDResultData.OAIDConfig oaidConfig) {
        Object result = PatchProxy.applyOneRefs(oaidConfig, this, OAIDConfigHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(oaidConfig, null);
    }

    public JSONObject toJson(OAIDResultData.OAIDConfig oaidConfig, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(oaidConfig, json, this, OAIDConfigHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        String oaidPem = oaidConfig.oaidPem;
        // An empty or null oaidPem produces an object without the key, which parses back as "".
        if (oaidPem != null && !oaidPem.equals("")) {
            JsonHelper.putValue(json, "oaidPem", oaidConfig.oaidPem);
        }
        return json;
    }
}
