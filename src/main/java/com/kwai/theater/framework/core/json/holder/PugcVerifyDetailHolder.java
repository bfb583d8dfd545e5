/*
 * Copies a verification detail record between JSON and its fields: twelve text fields, two integer
 * codes, then two more text fields. parseJson reads each key with the lenient opt getters, so a
 * missing key becomes empty text or 0 instead of an error, and JSON null values become empty text.
 * toJson does the reverse, but it writes only fields that differ from those defaults. It fills
 * either the caller's object or a new one.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PugcVerifyDetailHolder implements IJsonParseHolder<PugcVerifyDetail> {
    @Override
    public void parseJson(PugcVerifyDetail pugcVerifyDetail, JSONObject json) {
        // Returning on a null json leaves the detail untouched; no field is reset, so a reused
        // instance keeps stale values.
        if (json == null) {
            return;
        }
        // Each text field follows the same two steps. optString returns empty text for a missing
        // key and the text null for a JSON null, and the check below turns the latter into empty
        // text. Example: {"creditCode": null} ends as creditCode == "".
        pugcVerifyDetail.creditCode = json.optString("creditCode");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.creditCode)) {
            pugcVerifyDetail.creditCode = "";
        }
        pugcVerifyDetail.companyName = json.optString("companyName");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.companyName)) {
            pugcVerifyDetail.companyName = "";
        }
        pugcVerifyDetail.type = json.optString("type");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.type)) {
            pugcVerifyDetail.type = "";
        }
        pugcVerifyDetail.qualificationType = json.optString("qualificationType");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.qualificationType)) {
            pugcVerifyDetail.qualificationType = "";
        }
        pugcVerifyDetail.person = json.optString("person");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.person)) {
            pugcVerifyDetail.person = "";
        }
        // Dates, periods and capital are kept as raw strings; no parsing or format check happens
        // here.
        pugcVerifyDetail.establishDate = json.optString("establishDate");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.establishDate)) {
            pugcVerifyDetail.establishDate = "";
        }
        pugcVerifyDetail.validPeriod = json.optString("validPeriod");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.validPeriod)) {
            pugcVerifyDetail.validPeriod = "";
        }
        pugcVerifyDetail.companyAddress = json.optString("companyAddress");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.companyAddress)) {
            pugcVerifyDetail.companyAddress = "";
        }
        pugcVerifyDetail.capital = json.optString("capital");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.capital)) {
            pugcVerifyDetail.capital = "";
        }
        pugcVerifyDetail.business = json.optString("business");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.business)) {
            pugcVerifyDetail.business = "";
        }
        pugcVerifyDetail.previewCover = json.optString("previewCover");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.previewCover)) {
            pugcVerifyDetail.previewCover = "";
        }
        pugcVerifyDetail.imageKey = json.optString("imageKey");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.imageKey)) {
            pugcVerifyDetail.imageKey = "";
        }
        // Both codes fall back to 0 when the key is absent or not numeric, so 0 can't be told
        // apart from a missing value.
        pugcVerifyDetail.verifyType = json.optInt("verifyType");
        pugcVerifyDetail.verifyStatus = json.optInt("verifyStatus");
        pugcVerifyDetail.failReason = json.optString("failReason");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.failReason)) {
            pugcVerifyDetail.failReason = "";
        }
        // nodeName is the last field read; a newly added field needs a matching block in toJson
        // too, or it won't be written back.
        pugcVerifyDetail.nodeName = json.optString("nodeName");
        if (JSONObject.NULL.toString().equals(pugcVerifyDetail.nodeName)) {
            pugcVerifyDetail.nodeName = "";
        }
    }

    @Override
    public JSONObject toJson(PugcVerifyDetail pugcVerifyDetail, JSONObject json) {
        // A caller-supplied object is filled in place and returned; null starts a new JSONObject.
        if (json == null) {
            json = new JSONObject();
        }
        // A text field is written only when it is non-null and non-empty, so a value that
        // parseJson cleared to empty text is left out of the output.
        if (pugcVerifyDetail.creditCode != null && !pugcVerifyDetail.creditCode.equals("")) {
            JsonHelper.putValue(json, "creditCode", pugcVerifyDetail.creditCode);
        }
        if (pugcVerifyDetail.companyName != null && !pugcVerifyDetail.companyName.equals("")) {
            JsonHelper.putValue(json, "companyName", pugcVerifyDetail.companyName);
        }
        if (pugcVerifyDetail.type != null && !pugcVerifyDetail.type.equals("")) {
            JsonHelper.putValue(json, "type", pugcVerifyDetail.type);
        }
        if (pugcVerifyDetail.qualificationType != null &&
                !pugcVerifyDetail.qualificationType.equals("")) {
            JsonHelper.putValue(json, "qualificationType", pugcVerifyDetail.qualificationType);
        }
        if (pugcVerifyDetail.person != null && !pugcVerifyDetail.person.equals("")) {
            JsonHelper.putValue(json, "person", pugcVerifyDetail.person);
        }
        if (pugcVerifyDetail.establishDate != null && !pugcVerifyDetail.establishDate.equals("")) {
            JsonHelper.putValue(json, "establishDate", pugcVerifyDetail.establishDate);
        }
        if (pugcVerifyDetail.validPeriod != null && !pugcVerifyDetail.validPeriod.equals("")) {
            JsonHelper.putValue(json, "validPeriod", pugcVerifyDetail.validPeriod);
        }
        if (pugcVerifyDetail.companyAddress != null &&
                !pugcVerifyDetail.companyAddress.equals("")) {
            JsonHelper.putValue(json, "companyAddress", pugcVerifyDetail.companyAddress);
        }
        if (pugcVerifyDetail.capital != null && !pugcVerifyDetail.capital.equals("")) {
            JsonHelper.putValue(json, "capital", pugcVerifyDetail.capital);
        }
        if (pugcVerifyDetail.business != null && !pugcVerifyDetail.business.equals("")) {
            JsonHelper.putValue(json, "business", pugcVerifyDetail.business);
        }
        if (pugcVerifyDetail.previewCover != null && !pugcVerifyDetail.previewCover.equals("")) {
            JsonHelper.putValue(json, "previewCover", pugcVerifyDetail.previewCover);
        }
        if (pugcVerifyDetail.imageKey != null && !pugcVerifyDetail.imageKey.equals("")) {
            JsonHelper.putValue(json, "imageKey", pugcVerifyDetail.imageKey);
        }
        // Codes equal to 0 are skipped, so a genuine status of 0 is not sent; reading the result
        // back still yields 0 through optInt.
        if (pugcVerifyDetail.verifyType != 0) {
            JsonHelper.putValue(json, "verifyType", pugcVerifyDetail.verifyType);
        }
        if (pugcVerifyDetail.verifyStatus != 0) {
            JsonHelper.putValue(json, "verifyStatus", pugcVerifyDetail.verifyStatus);
        }
        if (pugcVerifyDetail.failReason != null && !pugcVerifyDetail.failReason.equals("")) {
            JsonHelper.putValue(json, "failReason", pugcVerifyDetail.failReason);
        }
        // Key names here match those parseJson reads, so output from toJson parses back to the
        // same non-default values.
        if (pugcVerifyDetail.nodeName != null && !pugcVerifyDetail.nodeName.equals("")) {
            JsonHelper.putValue(json, "nodeName", pugcVerifyDetail.nodeName);
        }
        return json;
    }

    @Override
    public JSONObject toJson(PugcVerifyDetail pugcVerifyDetail) {
        // Delegates with null so the two-argument form creates and returns a fresh object.
        return toJson(pugcVerifyDetail, null);
    }
}
