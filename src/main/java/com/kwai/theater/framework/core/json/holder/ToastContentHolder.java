/*
 * Reads and writes a ToastContent's icon and text strings as JSONObject keys "icon" and "text".
 * Each call is first offered to PatchProxy. When no patch applies, parsing normalizes JSON nulls
 * to "", and serializing writes only strings that are neither null nor empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ToastContent;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ToastContentHolder implements IJsonParseHolder<ToastContent> {
   @Override
   public void parseJson(ToastContent toastContent, JSONObject jSONObject) {
      // The fields are untouched when a patch handles the call or when the JSON object is null. A
      // present but missing key still overwrites the field with "".
      if (!PatchProxy.applyVoidTwoRefs(toastContent, jSONObject, this, ToastContentHolder.class, "1")) {
         if (jSONObject != null) {
            toastContent.icon = jSONObject.optString("icon");
            // optString renders a JSON null as the text "null". This check turns that text, and a
            // literal "null" string, into "".
            if (JSONObject.NULL.toString().equals(toastContent.icon)) {
               toastContent.icon = "";
            }

            toastContent.text = jSONObject.optString("text");
            if (JSONObject.NULL.toString().equals(toastContent.text)) {
               toastContent.text = "";
            }
         }
      }
   }

   @Override
   public JSONObject toJson(ToastContent toastContent, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(toastContent, jSONObject, this, ToastContentHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         // The returned object is the caller's object when one was given, so keys written here are
         // merged into it.
         if (jSONObject == null) {
            json = new JSONObject();
         }

         String value = toastContent.icon;
         // Empty or null strings are omitted. Because parsing a missing key gives "", both forms
         // read back as "".
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "icon", toastContent.icon);
         }

         value = toastContent.text;
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "text", toastContent.text);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(ToastContent toastContent) {
      Object result = PatchProxy.applyOneRefs(toastContent, this, ToastContentHolder.class, "3");
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(toastContent, null);
   }
}
