/*
 * Maps a WatchTubeReportMsg to and from a JSONObject using snake_case keys such as task_token and
 * photo_id. parseJson reads each field with the opt* getters, so an absent key yields "" for
 * strings and 0 for numbers, and a string that comes back as the text "null" is turned into "".
 * toJson writes only fields that are non-empty or non-zero, so parsing its output restores the
 * same defaults for the skipped fields.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.welfaretask.WatchTubeReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WatchTubeReportMsgHolder implements IJsonParseHolder<WatchTubeReportMsg> {
   public void parseJson(WatchTubeReportMsg watchTubeReportMsg, JSONObject jsonObject) {
      // A null object leaves every field of the target as it was; the target itself must not be
      // null.
      if (jsonObject != null) {
         watchTubeReportMsg.status = jsonObject.optString("status");
         // optString gives the text "null" for a JSON null value; this check maps it to "", which
         // also means a real string "null" is read as empty.
         if (JSONObject.NULL.toString().equals(watchTubeReportMsg.status)) {
            watchTubeReportMsg.status = "";
         }

         watchTubeReportMsg.taskToken = jsonObject.optString("task_token");
         if (JSONObject.NULL.toString().equals(watchTubeReportMsg.taskToken)) {
            watchTubeReportMsg.taskToken = "";
         }

         watchTubeReportMsg.taskId = jsonObject.optString("task_id");
         if (JSONObject.NULL.toString().equals(watchTubeReportMsg.taskId)) {
            watchTubeReportMsg.taskId = "";
         }

         // optInt returns 0 when link_type is absent or not numeric, the same value toJson treats
         // as unset.
         watchTubeReportMsg.linkType = jsonObject.optInt("link_type");
         watchTubeReportMsg.linkUrl = jsonObject.optString("link_url");
         if (JSONObject.NULL.toString().equals(watchTubeReportMsg.linkUrl)) {
            watchTubeReportMsg.linkUrl = "";
         }

         watchTubeReportMsg.response = jsonObject.optString("response");
         if (JSONObject.NULL.toString().equals(watchTubeReportMsg.response)) {
            watchTubeReportMsg.response = "";
         }

         watchTubeReportMsg.dialogInfo = jsonObject.optString("dialog_info");
         if (JSONObject.NULL.toString().equals(watchTubeReportMsg.dialogInfo)) {
            watchTubeReportMsg.dialogInfo = "";
         }

         watchTubeReportMsg.taskStatus = jsonObject.optInt("task_status");
         // photo_id is read as a long, so ids past the int range survive; a missing key gives 0L.
         watchTubeReportMsg.photoId = jsonObject.optLong("photo_id");
      }

   }

   public JSONObject toJson(WatchTubeReportMsg watchTubeReportMsg) {
      return toJson(watchTubeReportMsg, (JSONObject)null);
   }

   /**
    * Fills the given object, or a new one when null, so callers can merge these keys into existing
    * JSON; keys for skipped fields keep whatever value that object already had.
    */
   public JSONObject toJson(WatchTubeReportMsg watchTubeReportMsg, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }

      if (watchTubeReportMsg.status != null && !watchTubeReportMsg.status.equals("")) {
         JsonHelper.putValue(jsonObject, "status", watchTubeReportMsg.status);
      }

      if (watchTubeReportMsg.taskToken != null && !watchTubeReportMsg.taskToken.equals("")) {
         JsonHelper.putValue(jsonObject, "task_token", watchTubeReportMsg.taskToken);
      }

      if (watchTubeReportMsg.taskId != null && !watchTubeReportMsg.taskId.equals("")) {
         JsonHelper.putValue(jsonObject, "task_id", watchTubeReportMsg.taskId);
      }

      // Zero means unset here: link_type 0 is left out, and parseJson reads the missing key back
      // as 0.
      if (watchTubeReportMsg.linkType != 0) {
         JsonHelper.putValue(jsonObject, "link_type", watchTubeReportMsg.linkType);
      }

      if (watchTubeReportMsg.linkUrl != null && !watchTubeReportMsg.linkUrl.equals("")) {
         JsonHelper.putValue(jsonObject, "link_url", watchTubeReportMsg.linkUrl);
      }

      if (watchTubeReportMsg.response != null && !watchTubeReportMsg.response.equals("")) {
         JsonHelper.putValue(jsonObject, "response", watchTubeReportMsg.response);
      }

      if (watchTubeReportMsg.dialogInfo != null && !watchTubeReportMsg.dialogInfo.equals("")) {
         JsonHelper.putValue(jsonObject, "dialog_info", watchTubeReportMsg.dialogInfo);
      }

      if (watchTubeReportMsg.taskStatus != 0) {
         JsonHelper.putValue(jsonObject, "task_status", watchTubeReportMsg.taskStatus);
      }

      if (watchTubeReportMsg.photoId != 0L) {
         JsonHelper.putValue(jsonObject, "photo_id", watchTubeReportMsg.photoId);
      }

      return jsonObject;
   }
}
