/*
 * Serializes a ToastData's id and data strings to a JSONObject and parses them back, under the
 * keys "id" and "data". PatchProxy may replace any of the three calls. Otherwise parsing maps JSON
 * null to "", and toJson writes only non-empty strings, so an empty field and a missing key mean
 * the same thing.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ToastData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ToastDataHolder implements IJsonParseHolder<ToastData> {
   @Override
   public void parseJson(ToastData toastData, JSONObject jSONObject) {
      // Nothing changes when a patch handled the call or the input is null. Otherwise both fields
      // are always overwritten, with "" for absent keys.
      if (!PatchProxy.applyVoidTwoRefs(toastData, jSONObject, this, ToastDataHolder.class, "1")) {
         if (jSONObject != null) {
            toastData.id = jSONObject.optString("id");
            // A JSON null comes out of optString as the text "null". It is stored as "" so callers
            // see one empty value.
            if (JSONObject.NULL.toString().equals(toastData.id)) {
               toastData.id = "";
            }

            toastData.data = jSONObject.optString("data");
            if (JSONObject.NULL.toString().equals(toastData.data)) {
               toastData.data = "";
            }
         }
      }
   }

   @Override
   public JSONObject toJson(ToastData toastData, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(toastData, jSONObject, this, ToastDataHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         // A null target gets a fresh object. A supplied one is filled in place and returned.
         if (jSONObject == null) {
            json = new JSONObject();
         }

         String value = toastData.id;
         // Skipping null and "" keeps the output free of keys that parsing would restore as ""
         // anyway.
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "id", toastData.id);
         }

         value = toastData.data;
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "data", toastData.data);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(ToastData toastData) {
      Object result = PatchProxy.applyOneRefs(toastData, this, ToastDataHolder.class, "3");
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(toastData, null);
   }
}
