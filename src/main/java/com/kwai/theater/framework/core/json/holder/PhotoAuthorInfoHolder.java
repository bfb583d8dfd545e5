package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps PhotoInfo.AuthorInfo to and from JSON, one key a field; toJson leaves out empty and zero
 * values.
 */
public class PhotoAuthorInfoHolder implements IJsonParseHolder<PhotoInfo.AuthorInfo> {
    @Override
    public void parseJson(PhotoInfo.AuthorInfo authorInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        authorInfo.authorName = json.optString("authorName");
        if (JSONObject.NULL.toString().equals(authorInfo.authorName)) {
            authorInfo.authorName = "";
        }
        authorInfo.authorId = json.optLong("authorId");
        authorInfo.authorIcon = json.optString("authorIcon");
        if (JSONObject.NULL.toString().equals(authorInfo.authorIcon)) {
            authorInfo.authorIcon = "";
        }
        authorInfo.authorArea = json.optString("authorArea");
        if (JSONObject.NULL.toString().equals(authorInfo.authorArea)) {
            authorInfo.authorArea = "";
        }
        authorInfo.authorEid = json.optString("authorEid");
        if (JSONObject.NULL.toString().equals(authorInfo.authorEid)) {
            authorInfo.authorEid = "";
        }
        authorInfo.rawAuthorName = json.optString("rawAuthorName");
        if (JSONObject.NULL.toString().equals(authorInfo.rawAuthorName)) {
            authorInfo.rawAuthorName = "";
        }
        authorInfo.kwaiId = json.optString("kwaiId");
        if (JSONObject.NULL.toString().equals(authorInfo.kwaiId)) {
            authorInfo.kwaiId = "";
        }
        authorInfo.authorGender = json.optString("authorGender");
        if (JSONObject.NULL.toString().equals(authorInfo.authorGender)) {
            authorInfo.authorGender = "";
        }
        authorInfo.authorText = json.optString("authorText");
        if (JSONObject.NULL.toString().equals(authorInfo.authorText)) {
            authorInfo.authorText = "";
        }
        authorInfo.authorIconGuide = json.optString("authorIconGuide");
        if (JSONObject.NULL.toString().equals(authorInfo.authorIconGuide)) {
            authorInfo.authorIconGuide = "";
        }
    }

    @Override
    public JSONObject toJson(PhotoInfo.AuthorInfo authorInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (authorInfo.authorName != null && !authorInfo.authorName.equals("")) {
            JsonHelper.putValue(json, "authorName", authorInfo.authorName);
        }
        if (authorInfo.authorId != 0) {
            JsonHelper.putValue(json, "authorId", authorInfo.authorId);
        }
        if (authorInfo.authorIcon != null && !authorInfo.authorIcon.equals("")) {
            JsonHelper.putValue(json, "authorIcon", authorInfo.authorIcon);
        }
        if (authorInfo.authorArea != null && !authorInfo.authorArea.equals("")) {
            JsonHelper.putValue(json, "authorArea", authorInfo.authorArea);
        }
        if (authorInfo.authorEid != null && !authorInfo.authorEid.equals("")) {
            JsonHelper.putValue(json, "authorEid", authorInfo.authorEid);
        }
        if (authorInfo.rawAuthorName != null && !authorInfo.rawAuthorName.equals("")) {
            JsonHelper.putValue(json, "rawAuthorName", authorInfo.rawAuthorName);
        }
        if (authorInfo.kwaiId != null && !authorInfo.kwaiId.equals("")) {
            JsonHelper.putValue(json, "kwaiId", authorInfo.kwaiId);
        }
        if (authorInfo.authorGender != null && !authorInfo.authorGender.equals("")) {
            JsonHelper.putValue(json, "authorGender", authorInfo.authorGender);
        }
        if (authorInfo.authorText != null && !authorInfo.authorText.equals("")) {
            JsonHelper.putValue(json, "authorText", authorInfo.authorText);
        }
        if (authorInfo.authorIconGuide != null && !authorInfo.authorIconGuide.equals("")) {
            JsonHelper.putValue(json, "authorIconGuide", authorInfo.authorIconGuide);
        }
        return json;
    }
}
