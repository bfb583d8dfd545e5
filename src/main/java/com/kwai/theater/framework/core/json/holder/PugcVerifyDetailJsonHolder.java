/*
 * Converts a PugcVerifyDetail between JSON and its fields, one key per field with matching names:
 * twelve text fields, then the integers verifyType and verifyStatus, then two more text fields.
 * Every string read turns a JSON null into an empty string. toJson writes a key only when its
 * string is non-empty or its integer is non-zero, so a round trip leaves defaults out rather than
 * writing empty values.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class PugcVerifyDetailJsonHolder implements JsonHolder<PugcVerifyDetail> {

    @Override
    public void parseFromJson(PugcVerifyDetail object, JSONObject json) {
        // A null json returns before any field is touched, so the object keeps whatever it held
        // before.
        if (json == null) {
            return;
        }
        // optString returns "" for a missing key but the text "null" for a JSON null; the check
        // that follows turns that text into "", so both cases end up alike. For example,
        // {"creditCode":null} leaves creditCode as "". A real string value of "null" is also
        // cleared by this check.
        object.creditCode = json.optString("creditCode");
        if (JSONObject.NULL.toString().equals(object.creditCode)) {
            object.creditCode = "";
        }
        object.companyName = json.optString("companyName");
        if (JSONObject.NULL.toString().equals(object.companyName)) {
            object.companyName = "";
        }
        object.type = json.optString("type");
        if (JSONObject.NULL.toString().equals(object.type)) {
            object.type = "";
        }
        object.qualificationType = json.optString("qualificationType");
        if (JSONObject.NULL.toString().equals(object.qualificationType)) {
            object.qualificationType = "";
        }
        object.person = json.optString("person");
        if (JSONObject.NULL.toString().equals(object.person)) {
            object.person = "";
        }
        // Dates and periods are kept as raw strings; no format is checked or parsed.
        object.establishDate = json.optString("establishDate");
        if (JSONObject.NULL.toString().equals(object.establishDate)) {
            object.establishDate = "";
        }
        object.validPeriod = json.optString("validPeriod");
        if (JSONObject.NULL.toString().equals(object.validPeriod)) {
            object.validPeriod = "";
        }
        object.companyAddress = json.optString("companyAddress");
        if (JSONObject.NULL.toString().equals(object.companyAddress)) {
            object.companyAddress = "";
        }
        // capital is read as text, so a numeric JSON value comes back as its string form; for
        // example, 100 becomes "100".
        object.capital = json.optString("capital");
        if (JSONObject.NULL.toString().equals(object.capital)) {
            object.capital = "";
        }
        object.business = json.optString("business");
        if (JSONObject.NULL.toString().equals(object.business)) {
            object.business = "";
        }
        object.previewCover = json.optString("previewCover");
        if (JSONObject.NULL.toString().equals(object.previewCover)) {
            object.previewCover = "";
        }
        object.imageKey = json.optString("imageKey");
        if (JSONObject.NULL.toString().equals(object.imageKey)) {
            object.imageKey = "";
        }
        // Missing or non-numeric verifyType and verifyStatus become 0.
        object.verifyType = json.optInt("verifyType");
        object.verifyStatus = json.optInt("verifyStatus");
        object.failReason = json.optString("failReason");
        if (JSONObject.NULL.toString().equals(object.failReason)) {
            object.failReason = "";
        }
        object.nodeName = json.optString("nodeName");
        if (JSONObject.NULL.toString().equals(object.nodeName)) {
            object.nodeName = "";
        }
    }

    @Override
    public JSONObject toJson(PugcVerifyDetail object, JSONObject param) {
        // A caller-supplied object is filled in place and returned; keys it already holds are kept
        // or overwritten, never removed, even when a field here is empty.
        if (param == null) {
            param = new JSONObject();
        }
        // The null check comes first so that equals is never called on a null field; a null and an
        // empty string are both left out.
        if (object.creditCode != null && !object.creditCode.equals("")) {
            JsonUtils.putString(param, "creditCode", object.creditCode);
        }
        if (object.companyName != null && !object.companyName.equals("")) {
            JsonUtils.putString(param, "companyName", object.companyName);
        }
        if (object.type != null && !object.type.equals("")) {
            JsonUtils.putString(param, "type", object.type);
        }
        if (object.qualificationType != null && !object.qualificationType.equals("")) {
            JsonUtils.putString(param, "qualificationType", object.qualificationType);
        }
        if (object.person != null && !object.person.equals("")) {
            JsonUtils.putString(param, "person", object.person);
        }
        if (object.establishDate != null && !object.establishDate.equals("")) {
            JsonUtils.putString(param, "establishDate", object.establishDate);
        }
        if (object.validPeriod != null && !object.validPeriod.equals("")) {
            JsonUtils.putString(param, "validPeriod", object.validPeriod);
        }
        if (object.companyAddress != null && !object.companyAddress.equals("")) {
            JsonUtils.putString(param, "companyAddress", object.companyAddress);
        }
        if (object.capital != null && !object.capital.equals("")) {
            JsonUtils.putString(param, "capital", object.capital);
        }
        if (object.business != null && !object.business.equals("")) {
            JsonUtils.putString(param, "business", object.business);
        }
        if (object.previewCover != null && !object.previewCover.equals("")) {
            JsonUtils.putString(param, "previewCover", object.previewCover);
        }
        if (object.imageKey != null && !object.imageKey.equals("")) {
            JsonUtils.putString(param, "imageKey", object.imageKey);
        }
        // Zero is treated as unset: a verifyType of 0 writes nothing and parses back as 0, so the
        // round trip holds.
        if (object.verifyType != 0) {
            JsonUtils.putInt(param, "verifyType", object.verifyType);
        }
        if (object.verifyStatus != 0) {
            JsonUtils.putInt(param, "verifyStatus", object.verifyStatus);
        }
        if (object.failReason != null && !object.failReason.equals("")) {
            JsonUtils.putString(param, "failReason", object.failReason);
        }
        if (object.nodeName != null && !object.nodeName.equals("")) {
            JsonUtils.putString(param, "nodeName", object.nodeName);
        }
        // The returned object may be the same instance that was passed in.
        return param;
    }
}
