/*
 * Parses and serializes a ToastInfo: a title string plus a list of ToastContent entries under
 * "toastContents". Each list element is built as a new ToastContent and parsed by its own
 * parseJson. When no PatchProxy patch applies, toJson writes the title only when non-empty but
 * always writes the list.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ToastContent;
import com.kwai.theater.framework.core.model.ToastInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToastInfoHolder implements IJsonParseHolder<ToastInfo> {
   @Override
   public void parseJson(ToastInfo toastInfo, JSONObject jSONObject) {
      if (!PatchProxy.applyVoidTwoRefs(toastInfo, jSONObject, this, ToastInfoHolder.class, "1")) {
         if (jSONObject != null) {
            toastInfo.title = jSONObject.optString("title");
            if (JSONObject.NULL.toString().equals(toastInfo.title)) {
               toastInfo.title = "";
            }

            // The list is replaced with a new one on every parse of a non-null object, so a
            // missing or non-array "toastContents" key gives an empty list. Earlier entries are
            // discarded, not appended to.
            toastInfo.toastContents = new ArrayList();
            JSONArray optJSONArray = jSONObject.optJSONArray("toastContents");
            if (optJSONArray != null) {
               for (int i = 0; i < optJSONArray.length(); ++i) {
                  // The element is typed as BaseJsonParse for the parseJson call and cast back to
                  // ToastContent when it is stored.
                  BaseJsonParse toastContent = new ToastContent();
                  // optJSONObject returns null for an element that is not an object. That null is
                  // passed on to the element's own parseJson.
                  toastContent.parseJson(optJSONArray.optJSONObject(i));
                  toastInfo.toastContents.add((ToastContent)toastContent);
               }
            }
         }
      }
   }

   @Override
   public JSONObject toJson(ToastInfo toastInfo, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(toastInfo, jSONObject, this, ToastInfoHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         if (jSONObject == null) {
            json = new JSONObject();
         }

         String title = toastInfo.title;
         if (title != null && !title.equals("")) {
            JsonHelper.putValue(json, "title", toastInfo.title);
         }

         // Unlike the title, the list is put under its key without an empty check. The handling of
         // a null or empty list rests with JsonHelper.putValue.
         JsonHelper.putValue(json, "toastContents", toastInfo.toastContents);
         return json;
      }
   }

   @Override
   public JSONObject toJson(ToastInfo toastInfo) {
      Object result = PatchProxy.applyOneRefs(toastInfo, this, ToastInfoHolder.class, "3");
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(toastInfo, null);
   }
}
