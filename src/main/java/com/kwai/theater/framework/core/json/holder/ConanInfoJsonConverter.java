/*
 * Converts a ConanRequestParams object to and from an org.json JSONObject, copying its scalar
 * fields and lists under fixed key strings. parseJson reads every key with the lenient opt
 * accessors, so absent or mistyped scalars fall back to 0, false, NaN or an empty string, and each
 * list field is replaced by a fresh list. toJson writes back under the same keys but skips most
 * zero, false, null and empty values, while three scalar fields and every list are always handed
 * to the JsonUtils put helpers. The two methods share no state and agree only through the key
 * strings, which do not follow the Java field names, so any key change must be made in both
 * places. Nested tube entries are handed to LiteTubeInfo for parsing.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so one instance can serve any number of ConanRequestParams objects,
 * and all data lives in the object passed to each call. It implements the JsonHolder contract for
 * that type, with parseJson and toJson largely mirroring each other key for key.
 */
public class ConanInfoJsonConverter implements JsonHolder<ConanRequestParams> {
    /**
     * Fills conanInfo in place from jsonObject, overwriting every field it maps whether or not the
     * key is present, so values set earlier on conanInfo do not survive a parse. Scalars use opt
     * accessors that do not throw on a missing key. In this method, the element casts inside the
     * list loops are the points where a malformed payload throws, and fields after the failing
     * list then keep their old values.
     */
    @Override
    public void parseJson(ConanRequestParams conanInfo, JSONObject jsonObject) {
        // A null source returns before conanInfo is read or written, so conanInfo keeps all its
        // current values. With a non-null source, a null conanInfo throws NullPointerException at
        // the first assignment below.
        if (jsonObject == null) {
            return;
        }
        // optLong yields 0 when the key is missing or cannot be read as a number, and it also
        // accepts a numeric string, so a payload value of '42' gives 42 just as the number 42
        // does.
        conanInfo.llsid = jsonObject.optLong("llsid");
        // The key and field names differ here, as they do for most entries below. The key string
        // is what ties this read to the matching write in toJson, where a non-zero sourceId goes
        // back under photo_id.
        conanInfo.sourceId = jsonObject.optLong("photo_id");
        // optString yields the text "null" for JSON null values
        conanInfo.tubeId = jsonObject.optString("tube_id");
        // The comparison matches text, so a payload that sends the literal string null for tube_id
        // is cleared to empty just like a JSON null. optString returns an empty string for a
        // missing key, so after this step tubeId is never Java null either.
        if (JSONObject.NULL.toString().equals(conanInfo.tubeId)) {
            conanInfo.tubeId = "";
        }
        // Each string field below follows the same two steps: read with optString, then replace
        // the text null with an empty string. toJson's non-empty check later treats that empty
        // string as absent, so the key is not written back.
        conanInfo.seriesId = jsonObject.optString("source_tube_id");
        if (JSONObject.NULL.toString().equals(conanInfo.seriesId)) {
            conanInfo.seriesId = "";
        }
        conanInfo.tubeName = jsonObject.optString("tube_name");
        if (JSONObject.NULL.toString().equals(conanInfo.tubeName)) {
            conanInfo.tubeName = "";
        }
        // tube_num is read a second time further down into episodeIndex, so after a parse position
        // and episodeIndex always hold the same value. optInt truncates a fractional number, so
        // 7.8 becomes 7.
        conanInfo.position = jsonObject.optInt("tube_num");
        // optBoolean gives false for a missing key and also accepts the strings true and false
        // regardless of case, so only a boolean true or the text true sets selected.
        conanInfo.selected = jsonObject.optBoolean("is_award");
        // show_index and show_index_plus_one are read into separate fields with no arithmetic
        // between them. Nothing here relates one to the other, so a payload carrying 3 and 9
        // stores 3 and 9.
        conanInfo.playCount = jsonObject.optInt("show_index");
        conanInfo.pageKey = jsonObject.optString("order_id");
        if (JSONObject.NULL.toString().equals(conanInfo.pageKey)) {
            conanInfo.pageKey = "";
        }
        // A missing session_index leaves retryCount at 0, which toJson then omits. The key
        // therefore only round-trips when its value is non-zero.
        conanInfo.retryCount = jsonObject.optInt("session_index");
        conanInfo.durationSec = jsonObject.optInt("show_index_plus_one");
        // optString turns a non-string value into its text form rather than failing, so a numeric
        // button_type of 2 is stored as the string 2.
        conanInfo.title = jsonObject.optString("button_type");
        if (JSONObject.NULL.toString().equals(conanInfo.title)) {
            conanInfo.title = "";
        }
        conanInfo.cover = jsonObject.optString("click_event_type");
        if (JSONObject.NULL.toString().equals(conanInfo.cover)) {
            conanInfo.cover = "";
        }
        conanInfo.author = jsonObject.optString("click_type");
        if (JSONObject.NULL.toString().equals(conanInfo.author)) {
            conanInfo.author = "";
        }
        // is_again_login is read as text, not through optBoolean, so a JSON true here becomes the
        // string true in description.
        conanInfo.description = jsonObject.optString("is_again_login");
        if (JSONObject.NULL.toString().equals(conanInfo.description)) {
            conanInfo.description = "";
        }
        conanInfo.detailUrl = jsonObject.optString("login_channel");
        if (JSONObject.NULL.toString().equals(conanInfo.detailUrl)) {
            conanInfo.detailUrl = "";
        }
        conanInfo.sign = jsonObject.optString("button_result");
        if (JSONObject.NULL.toString().equals(conanInfo.sign)) {
            conanInfo.sign = "";
        }
        conanInfo.rawData = jsonObject.optString("button_text");
        if (JSONObject.NULL.toString().equals(conanInfo.rawData)) {
            conanInfo.rawData = "";
        }
        conanInfo.subtitleText = jsonObject.optString("text_title");
        if (JSONObject.NULL.toString().equals(conanInfo.subtitleText)) {
            conanInfo.subtitleText = "";
        }
        // A fresh list is assigned before the key is looked up, so tubeIdList is never null after
        // a parse. An absent or non-array report_type_list leaves it empty rather than keeping
        // elements from an earlier parse, because optJSONArray returns null in both cases.
        conanInfo.tubeIdList = new ArrayList();
        JSONArray tubeIdListArray = jsonObject.optJSONArray("report_type_list");
        if (tubeIdListArray != null) {
            for (int i = 0; i < tubeIdListArray.length(); i++) {
                // Each element is cast to Number and narrowed with longValue, so 12 and 12.9 both
                // become 12. A string or JSON null element makes the cast throw
                // ClassCastException, which ends the parse at this point.
                conanInfo.tubeIdList.add(((Number) tubeIdListArray.opt(i)).longValue());
            }
        }
        // Same shape as the list above: a new list, then each dislike_type_list element narrowed
        // to long. An empty array and a missing key both leave photoIdList empty.
        conanInfo.photoIdList = new ArrayList();
        JSONArray photoIdListArray = jsonObject.optJSONArray("dislike_type_list");
        if (photoIdListArray != null) {
            for (int i = 0; i < photoIdListArray.length(); i++) {
                conanInfo.photoIdList.add(((Number) photoIdListArray.opt(i)).longValue());
            }
        }
        // version is taken from the source key. As with every string read here, a missing key
        // gives an empty string, so the null-text check below never compares against Java null.
        conanInfo.version = jsonObject.optString("source");
        if (JSONObject.NULL.toString().equals(conanInfo.version)) {
            conanInfo.version = "";
        }
        conanInfo.pageSize = jsonObject.optString("tab_name");
        if (JSONObject.NULL.toString().equals(conanInfo.pageSize)) {
            conanInfo.pageSize = "";
        }
        conanInfo.refer = jsonObject.optString("tab_type");
        if (JSONObject.NULL.toString().equals(conanInfo.refer)) {
            conanInfo.refer = "";
        }
        conanInfo.scene = jsonObject.optString("tab_text");
        if (JSONObject.NULL.toString().equals(conanInfo.scene)) {
            conanInfo.scene = "";
        }
        conanInfo.clientInfo = jsonObject.optString("tab_tag_text");
        if (JSONObject.NULL.toString().equals(conanInfo.clientInfo)) {
            conanInfo.clientInfo = "";
        }
        conanInfo.displayName = jsonObject.optString("switch_type");
        if (JSONObject.NULL.toString().equals(conanInfo.displayName)) {
            conanInfo.displayName = "";
        }
        conanInfo.sourceName = jsonObject.optString("tag_name");
        if (JSONObject.NULL.toString().equals(conanInfo.sourceName)) {
            conanInfo.sourceName = "";
        }
        // tag_id and second_class_id are read as long. A fractional value is converted by the
        // library rather than rejected, so 5.5 is stored as 5.
        conanInfo.duration = jsonObject.optLong("tag_id");
        conanInfo.sortOrder = jsonObject.optLong("second_class_id");
        // Unlike the id lists further down, this loop narrows every element through Number.
        // Integers, longs and decimals are therefore all accepted and stored as Long values.
        conanInfo.photoIds = new ArrayList();
        JSONArray photoIdsArray = jsonObject.optJSONArray("second_class_id_list");
        if (photoIdsArray != null) {
            for (int i = 0; i < photoIdsArray.length(); i++) {
                conanInfo.photoIds.add(((Number) photoIdsArray.opt(i)).longValue());
            }
        }
        conanInfo.pageUrl = jsonObject.optString("second_class_name");
        if (JSONObject.NULL.toString().equals(conanInfo.pageUrl)) {
            conanInfo.pageUrl = "";
        }
        conanInfo.pageId = jsonObject.optString("filter_name");
        if (JSONObject.NULL.toString().equals(conanInfo.pageId)) {
            conanInfo.pageId = "";
        }
        // filter_type becomes episodeCount as an int. A missing key gives 0, which is the same
        // value toJson treats as unset.
        conanInfo.episodeCount = jsonObject.optInt("filter_type");
        conanInfo.tagList = new ArrayList();
        JSONArray tagListArray = jsonObject.optJSONArray("second_class_name_list");
        if (tagListArray != null) {
            for (int i = 0; i < tagListArray.length(); i++) {
                // Elements are cast straight to String with no conversion. A number such as 5
                // inside second_class_name_list therefore throws ClassCastException instead of
                // becoming the text 5, unlike the optString reads of single fields.
                conanInfo.tagList.add((String) tagListArray.opt(i));
            }
        }
        // The two index keys are read independently: tag_index is widened to long while
        // second_class_index stays int. toJson writes each back with the matching putLong or
        // putInt.
        conanInfo.totalCount = jsonObject.optInt("second_class_index");
        conanInfo.endTime = jsonObject.optLong("tag_index");
        conanInfo.sessionId = jsonObject.optString("tag_type");
        if (JSONObject.NULL.toString().equals(conanInfo.sessionId)) {
            conanInfo.sessionId = "";
        }
        // complex_id elements must already be Integer objects. A whole number parsed from text
        // within int range arrives as Integer, but a decimal like 1.5 or a value beyond the int
        // range arrives as another Number type and fails this cast.
        conanInfo.complexIds = new ArrayList();
        JSONArray complexIdsArray = jsonObject.optJSONArray("complex_id");
        if (complexIdsArray != null) {
            for (int i = 0; i < complexIdsArray.length(); i++) {
                conanInfo.complexIds.add((Integer) complexIdsArray.opt(i));
            }
        }
        // The name lists here alternate with the Integer id lists: complex_id then complex,
        // sort_id then sort, and so on. The two lists of a pair are filled independently, and
        // nothing checks that they have equal length.
        conanInfo.nameList = new ArrayList();
        JSONArray nameListArray = jsonObject.optJSONArray("complex");
        if (nameListArray != null) {
            for (int i = 0; i < nameListArray.length(); i++) {
                conanInfo.nameList.add((String) nameListArray.opt(i));
            }
        }
        conanInfo.idList = new ArrayList();
        JSONArray idListArray = jsonObject.optJSONArray("sort_id");
        if (idListArray != null) {
            for (int i = 0; i < idListArray.length(); i++) {
                conanInfo.idList.add((Integer) idListArray.opt(i));
            }
        }
        conanInfo.keywordList = new ArrayList();
        JSONArray keywordListArray = jsonObject.optJSONArray("sort");
        if (keywordListArray != null) {
            for (int i = 0; i < keywordListArray.length(); i++) {
                conanInfo.keywordList.add((String) keywordListArray.opt(i));
            }
        }
        // channel_id elements are cast to Integer exactly like complex_id. A JSON null inside the
        // array is returned by opt as JSONObject.NULL, so it throws here rather than being
        // skipped.
        conanInfo.channelIds = new ArrayList();
        JSONArray channelIdsArray = jsonObject.optJSONArray("channel_id");
        if (channelIdsArray != null) {
            for (int i = 0; i < channelIdsArray.length(); i++) {
                conanInfo.channelIds.add((Integer) channelIdsArray.opt(i));
            }
        }
        conanInfo.channelNames = new ArrayList();
        JSONArray channelNamesArray = jsonObject.optJSONArray("channel");
        if (channelNamesArray != null) {
            for (int i = 0; i < channelNamesArray.length(); i++) {
                conanInfo.channelNames.add((String) channelNamesArray.opt(i));
            }
        }
        // series_id goes to tagIds. The loop adds elements in array order and keeps duplicates, so
        // [4,4,9] yields a three-element list.
        conanInfo.tagIds = new ArrayList();
        JSONArray tagIdsArray = jsonObject.optJSONArray("series_id");
        if (tagIdsArray != null) {
            for (int i = 0; i < tagIdsArray.length(); i++) {
                conanInfo.tagIds.add((Integer) tagIdsArray.opt(i));
            }
        }
        conanInfo.tagValues = new ArrayList();
        JSONArray tagValuesArray = jsonObject.optJSONArray("series");
        if (tagValuesArray != null) {
            for (int i = 0; i < tagValuesArray.length(); i++) {
                conanInfo.tagValues.add((String) tagValuesArray.opt(i));
            }
        }
        // genre_id and genre fill categoryIds and labels. A missing array for either one leaves
        // that list empty without affecting the other.
        conanInfo.categoryIds = new ArrayList();
        JSONArray categoryIdsArray = jsonObject.optJSONArray("genre_id");
        if (categoryIdsArray != null) {
            for (int i = 0; i < categoryIdsArray.length(); i++) {
                conanInfo.categoryIds.add((Integer) categoryIdsArray.opt(i));
            }
        }
        conanInfo.labels = new ArrayList();
        JSONArray labelsArray = jsonObject.optJSONArray("genre");
        if (labelsArray != null) {
            for (int i = 0; i < labelsArray.length(); i++) {
                conanInfo.labels.add((String) labelsArray.opt(i));
            }
        }
        // tube_id_list is parsed as strings, while report_type_list earlier is parsed as longs. A
        // numeric element here fails the String cast.
        conanInfo.pageTags = new ArrayList();
        JSONArray pageTagsArray = jsonObject.optJSONArray("tube_id_list");
        if (pageTagsArray != null) {
            for (int i = 0; i < pageTagsArray.length(); i++) {
                conanInfo.pageTags.add((String) pageTagsArray.opt(i));
            }
        }
        // This loop casts to Integer, so the same element rules as complex_id apply to
        // tube_tag_id_list.
        conanInfo.episodeNumbers = new ArrayList();
        JSONArray episodeNumbersArray = jsonObject.optJSONArray("tube_tag_id_list");
        if (episodeNumbersArray != null) {
            for (int i = 0; i < episodeNumbersArray.length(); i++) {
                conanInfo.episodeNumbers.add((Integer) episodeNumbersArray.opt(i));
            }
        }
        conanInfo.featureNames = new ArrayList();
        JSONArray featureNamesArray = jsonObject.optJSONArray("tube_tag_name_list");
        if (featureNamesArray != null) {
            for (int i = 0; i < featureNamesArray.length(); i++) {
                conanInfo.featureNames.add((String) featureNamesArray.opt(i));
            }
        }
        conanInfo.groupName = jsonObject.optString("enter_action");
        if (JSONObject.NULL.toString().equals(conanInfo.groupName)) {
            conanInfo.groupName = "";
        }
        conanInfo.highlightText = jsonObject.optString("photo_type");
        if (JSONObject.NULL.toString().equals(conanInfo.highlightText)) {
            conanInfo.highlightText = "";
        }
        conanInfo.itemType = jsonObject.optString("click_enter_source");
        if (JSONObject.NULL.toString().equals(conanInfo.itemType)) {
            conanInfo.itemType = "";
        }
        conanInfo.jumpUrl = jsonObject.optString("enter_source");
        if (JSONObject.NULL.toString().equals(conanInfo.jumpUrl)) {
            conanInfo.jumpUrl = "";
        }
        conanInfo.kind = jsonObject.optString("element_id");
        if (JSONObject.NULL.toString().equals(conanInfo.kind)) {
            conanInfo.kind = "";
        }
        conanInfo.lockReason = jsonObject.optString("button_pos");
        if (JSONObject.NULL.toString().equals(conanInfo.lockReason)) {
            conanInfo.lockReason = "";
        }
        // The key is simply name, and it fills mediaId. Searching this file for that key finds
        // both this read and the matching write in toJson.
        conanInfo.mediaId = jsonObject.optString("name");
        if (JSONObject.NULL.toString().equals(conanInfo.mediaId)) {
            conanInfo.mediaId = "";
        }
        // index and sets_index are read as int and both default to 0. They are also omitted on
        // output when 0, so a real index of 0 is not written back.
        conanInfo.pageCount = jsonObject.optInt("index");
        conanInfo.offsetIndex = jsonObject.optInt("sets_index");
        conanInfo.pageToken = jsonObject.optString("sets_name");
        if (JSONObject.NULL.toString().equals(conanInfo.pageToken)) {
            conanInfo.pageToken = "";
        }
        // commodity_id is stored in an int field. optInt narrows a larger whole number, so
        // 4294967297 would be stored as 1.
        conanInfo.quality = jsonObject.optInt("commodity_id");
        conanInfo.rankIndex = jsonObject.optInt("discount_type");
        conanInfo.searchWord = jsonObject.optString("discount_desc");
        if (JSONObject.NULL.toString().equals(conanInfo.searchWord)) {
            conanInfo.searchWord = "";
        }
        conanInfo.tabName = jsonObject.optString("keyword");
        if (JSONObject.NULL.toString().equals(conanInfo.tabName)) {
            conanInfo.tabName = "";
        }
        conanInfo.uniqueKey = jsonObject.optString("module_source");
        if (JSONObject.NULL.toString().equals(conanInfo.uniqueKey)) {
            conanInfo.uniqueKey = "";
        }
        conanInfo.videoUrl = jsonObject.optString("browse_type");
        if (JSONObject.NULL.toString().equals(conanInfo.videoUrl)) {
            conanInfo.videoUrl = "";
        }
        // play_duration defaults to 0 when absent and is written back only when non-zero, keeping
        // absent and zero equivalent across a round trip.
        conanInfo.playDuration = jsonObject.optLong("play_duration");
        conanInfo.extraParam = jsonObject.optString("keyword_name");
        if (JSONObject.NULL.toString().equals(conanInfo.extraParam)) {
            conanInfo.extraParam = "";
        }
        // keyword_rank is an int. A numeric string such as '3' is accepted by optInt, while a
        // non-numeric string gives 0.
        conanInfo.yearValue = jsonObject.optInt("keyword_rank");
        conanInfo.zoneName = jsonObject.optString("keyword_tag");
        if (JSONObject.NULL.toString().equals(conanInfo.zoneName)) {
            conanInfo.zoneName = "";
        }
        conanInfo.authorId = jsonObject.optString("enter_type");
        if (JSONObject.NULL.toString().equals(conanInfo.authorId)) {
            conanInfo.authorId = "";
        }
        // task_id lands in tubeIndex as an int, with the same zero default and zero skip as the
        // other int fields.
        conanInfo.tubeIndex = jsonObject.optInt("task_id");
        conanInfo.channelName = jsonObject.optString("task_name");
        if (JSONObject.NULL.toString().equals(conanInfo.channelName)) {
            conanInfo.channelName = "";
        }
        conanInfo.channelId = jsonObject.optString("popup_type");
        if (JSONObject.NULL.toString().equals(conanInfo.channelId)) {
            conanInfo.channelId = "";
        }
        conanInfo.episodeTitle = jsonObject.optString("button_version");
        if (JSONObject.NULL.toString().equals(conanInfo.episodeTitle)) {
            conanInfo.episodeTitle = "";
        }
        // novel_id_list, novel_name_list and app_package_list are all string lists that use the
        // direct String cast. Every element in them must be a JSON string.
        conanInfo.tagNames = new ArrayList();
        JSONArray tagNamesArray = jsonObject.optJSONArray("novel_id_list");
        if (tagNamesArray != null) {
            for (int i = 0; i < tagNamesArray.length(); i++) {
                conanInfo.tagNames.add((String) tagNamesArray.opt(i));
            }
        }
        conanInfo.labelNames = new ArrayList();
        JSONArray labelNamesArray = jsonObject.optJSONArray("novel_name_list");
        if (labelNamesArray != null) {
            for (int i = 0; i < labelNamesArray.length(); i++) {
                conanInfo.labelNames.add((String) labelNamesArray.opt(i));
            }
        }
        conanInfo.categoryNames = new ArrayList();
        JSONArray categoryNamesArray = jsonObject.optJSONArray("app_package_list");
        if (categoryNamesArray != null) {
            for (int i = 0; i < categoryNamesArray.length(); i++) {
                conanInfo.categoryNames.add((String) categoryNamesArray.opt(i));
            }
        }
        // novel_id is read as text, not as a number, so an id of 123 is kept as the string 123
        // through optString's text conversion.
        conanInfo.seriesTitle = jsonObject.optString("novel_id");
        if (JSONObject.NULL.toString().equals(conanInfo.seriesTitle)) {
            conanInfo.seriesTitle = "";
        }
        conanInfo.episodeName = jsonObject.optString("novel_name");
        if (JSONObject.NULL.toString().equals(conanInfo.episodeName)) {
            conanInfo.episodeName = "";
        }
        // is_first_click goes to finished. false is both the default and the value toJson skips,
        // so only true survives a round trip.
        conanInfo.finished = jsonObject.optBoolean("is_first_click");
        conanInfo.shareUrl = jsonObject.optString("page_source");
        if (JSONObject.NULL.toString().equals(conanInfo.shareUrl)) {
            conanInfo.shareUrl = "";
        }
        // The explicit default is false, the same default the one-argument optBoolean uses, so
        // this read behaves like the other boolean reads. The difference is on output, where
        // toJson writes is_finished even when locked is false.
        conanInfo.locked = jsonObject.optBoolean("is_finished", new Boolean("false").booleanValue());
        conanInfo.trackId = jsonObject.optString("status");
        if (JSONObject.NULL.toString().equals(conanInfo.trackId)) {
            conanInfo.trackId = "";
        }
        conanInfo.targetUrl = jsonObject.optString("module_type");
        if (JSONObject.NULL.toString().equals(conanInfo.targetUrl)) {
            conanInfo.targetUrl = "";
        }
        conanInfo.sceneId = jsonObject.optString("button_name");
        if (JSONObject.NULL.toString().equals(conanInfo.sceneId)) {
            conanInfo.sceneId = "";
        }
        conanInfo.groupId = jsonObject.optString("click_area");
        if (JSONObject.NULL.toString().equals(conanInfo.groupId)) {
            conanInfo.groupId = "";
        }
        // The explicit default of 0 matches plain optInt. toJson writes chapter_index and
        // pre_chapter_index unconditionally, so parsing a payload without them and then calling
        // toJson produces both keys with 0.
        conanInfo.rowIndex = jsonObject.optInt("chapter_index", new Integer("0").intValue());
        conanInfo.displayIndex = jsonObject.optInt("pre_chapter_index", new Integer("0").intValue());
        // chapter_id and stay_duration are read as long into watchDuration and viewTime. Both fall
        // back to 0 when absent.
        conanInfo.watchDuration = jsonObject.optLong("chapter_id");
        conanInfo.viewTime = jsonObject.optLong("stay_duration");
        conanInfo.sceneType = jsonObject.optInt("page_num");
        conanInfo.sourceTag = jsonObject.optString("tips_content");
        if (JSONObject.NULL.toString().equals(conanInfo.sourceTag)) {
            conanInfo.sourceTag = "";
        }
        // damaku_content is text, while damaku_content_id on the next read is a long. The two are
        // stored in unrelated fields with no check between them.
        conanInfo.sortKey = jsonObject.optString("damaku_content");
        if (JSONObject.NULL.toString().equals(conanInfo.sortKey)) {
            conanInfo.sortKey = "";
        }
        conanInfo.timestamp = jsonObject.optLong("damaku_content_id");
        // optDouble falls back to NaN, not 0, when former_speed is missing or not numeric, so
        // score can be NaN after a parse. The same holds for click_speed, longpress_speed_duration
        // and discount_factor below.
        conanInfo.score = jsonObject.optDouble("former_speed");
        conanInfo.ratingScore = jsonObject.optDouble("click_speed");
        conanInfo.progressRate = jsonObject.optDouble("longpress_speed_duration");
        conanInfo.pageType = jsonObject.optString("page_type");
        if (JSONObject.NULL.toString().equals(conanInfo.pageType)) {
            conanInfo.pageType = "";
        }
        // tube_index and tube_num fill pageNumber and episodeIndex. Because tube_num was already
        // read into position, those two fields end up equal, and toJson writes tube_num once for
        // each of them.
        conanInfo.pageNumber = jsonObject.optInt("tube_index");
        conanInfo.episodeIndex = jsonObject.optInt("tube_num");
        conanInfo.pageFrom = jsonObject.optString("report_type");
        if (JSONObject.NULL.toString().equals(conanInfo.pageFrom)) {
            conanInfo.pageFrom = "";
        }
        conanInfo.groupKey = jsonObject.optString("share_id");
        if (JSONObject.NULL.toString().equals(conanInfo.groupKey)) {
            conanInfo.groupKey = "";
        }
        conanInfo.hotTag = jsonObject.optString("share_type");
        if (JSONObject.NULL.toString().equals(conanInfo.hotTag)) {
            conanInfo.hotTag = "";
        }
        conanInfo.itemId = jsonObject.optString("entry_source");
        if (JSONObject.NULL.toString().equals(conanInfo.itemId)) {
            conanInfo.itemId = "";
        }
        // account_type, ad_source and the string keys that follow are each cleared from the text
        // null to empty independently. One field being empty has no effect on the others.
        conanInfo.jumpAction = jsonObject.optString("account_type");
        if (JSONObject.NULL.toString().equals(conanInfo.jumpAction)) {
            conanInfo.jumpAction = "";
        }
        conanInfo.kindId = jsonObject.optString("ad_source");
        if (JSONObject.NULL.toString().equals(conanInfo.kindId)) {
            conanInfo.kindId = "";
        }
        conanInfo.listTitle = jsonObject.optString("status_type");
        if (JSONObject.NULL.toString().equals(conanInfo.listTitle)) {
            conanInfo.listTitle = "";
        }
        conanInfo.mediaTitle = jsonObject.optString("style_type");
        if (JSONObject.NULL.toString().equals(conanInfo.mediaTitle)) {
            conanInfo.mediaTitle = "";
        }
        conanInfo.nextUrl = jsonObject.optString("login_wrong_type");
        if (JSONObject.NULL.toString().equals(conanInfo.nextUrl)) {
            conanInfo.nextUrl = "";
        }
        conanInfo.openUrl = jsonObject.optString("version_num");
        if (JSONObject.NULL.toString().equals(conanInfo.openUrl)) {
            conanInfo.openUrl = "";
        }
        conanInfo.playUrl = jsonObject.optString("list_module");
        if (JSONObject.NULL.toString().equals(conanInfo.playUrl)) {
            conanInfo.playUrl = "";
        }
        // tab_id is an int in queueIndex, while tab_position on the next read is a string in
        // reportId. This code does not relate the two.
        conanInfo.queueIndex = jsonObject.optInt("tab_id");
        conanInfo.reportId = jsonObject.optString("tab_position");
        if (JSONObject.NULL.toString().equals(conanInfo.reportId)) {
            conanInfo.reportId = "";
        }
        // extra_params is kept as a single string. If the payload holds an object there, optString
        // stores its JSON text rather than the object.
        conanInfo.sessionTag = jsonObject.optString("extra_params");
        if (JSONObject.NULL.toString().equals(conanInfo.sessionTag)) {
            conanInfo.sessionTag = "";
        }
        conanInfo.themeId = jsonObject.optString("actor_id");
        if (JSONObject.NULL.toString().equals(conanInfo.themeId)) {
            conanInfo.themeId = "";
        }
        conanInfo.unitId = jsonObject.optString("actor_name");
        if (JSONObject.NULL.toString().equals(conanInfo.unitId)) {
            conanInfo.unitId = "";
        }
        // actor_id_list elements go through the String cast, so a bare JSON number in this array
        // throws. The single actor_id value above is converted by optString instead.
        conanInfo.viewTags = new ArrayList();
        JSONArray viewTagsArray = jsonObject.optJSONArray("actor_id_list");
        if (viewTagsArray != null) {
            for (int i = 0; i < viewTagsArray.length(); i++) {
                conanInfo.viewTags.add((String) viewTagsArray.opt(i));
            }
        }
        conanInfo.weightList = new ArrayList();
        JSONArray weightListArray = jsonObject.optJSONArray("actor_name_list");
        if (weightListArray != null) {
            for (int i = 0; i < weightListArray.length(); i++) {
                conanInfo.weightList.add((String) weightListArray.opt(i));
            }
        }
        conanInfo.xmlUrl = jsonObject.optString("module_status");
        if (JSONObject.NULL.toString().equals(conanInfo.xmlUrl)) {
            conanInfo.xmlUrl = "";
        }
        conanInfo.yearTag = jsonObject.optString("content_type");
        if (JSONObject.NULL.toString().equals(conanInfo.yearTag)) {
            conanInfo.yearTag = "";
        }
        // live_stream_id is read as long into zoneTime, and a missing key gives 0.
        conanInfo.zoneTime = jsonObject.optLong("live_stream_id");
        conanInfo.albumName = jsonObject.optString("page_placement");
        if (JSONObject.NULL.toString().equals(conanInfo.albumName)) {
            conanInfo.albumName = "";
        }
        conanInfo.pageSource = jsonObject.optString("pos_id");
        if (JSONObject.NULL.toString().equals(conanInfo.pageSource)) {
            conanInfo.pageSource = "";
        }
        // ecpm is read with optLong, so a fractional value is truncated, for example 12.7 becomes
        // 12. The related failed_ecpm below is kept as a string instead.
        conanInfo.lastPlayTime = jsonObject.optLong("ecpm");
        conanInfo.posterUrl = jsonObject.optString("session_id");
        if (JSONObject.NULL.toString().equals(conanInfo.posterUrl)) {
            conanInfo.posterUrl = "";
        }
        conanInfo.channelTitle = jsonObject.optString("func_title");
        if (JSONObject.NULL.toString().equals(conanInfo.channelTitle)) {
            conanInfo.channelTitle = "";
        }
        conanInfo.pageIndex = jsonObject.optInt("banner_index");
        // play_list_id is read with optLong into the field named subtitle. It follows the same
        // zero default and zero skip as the other long fields.
        conanInfo.subtitle = jsonObject.optLong("play_list_id");
        conanInfo.requestId = jsonObject.optString("internal_flow_tube_id");
        if (JSONObject.NULL.toString().equals(conanInfo.requestId)) {
            conanInfo.requestId = "";
        }
        conanInfo.authorName = jsonObject.optString("failed_ecpm");
        if (JSONObject.NULL.toString().equals(conanInfo.authorName)) {
            conanInfo.authorName = "";
        }
        // discount_factor can come back as NaN like the speed fields. A factor of 0.85 is stored
        // unchanged, since optDouble applies no rounding.
        conanInfo.rating = jsonObject.optDouble("discount_factor");
        conanInfo.positionIndex = jsonObject.optInt("unlock_tube_numbers");
        conanInfo.sourceType = jsonObject.optString("screen_type");
        if (JSONObject.NULL.toString().equals(conanInfo.sourceType)) {
            conanInfo.sourceType = "";
        }
        // commonCardType is the only camelCase key in this method. JSONObject lookups are
        // case-sensitive, so the exact spelling must match the payload and the write in toJson.
        conanInfo.contentId = jsonObject.optString("commonCardType");
        if (JSONObject.NULL.toString().equals(conanInfo.contentId)) {
            conanInfo.contentId = "";
        }
        // height and width land in loadStatus and maxCount as plain ints with a zero default.
        // Because of the zero skip in toJson, a 0 by 0 size looks the same as an absent one after
        // a round trip.
        conanInfo.loadStatus = jsonObject.optInt("height");
        conanInfo.maxCount = jsonObject.optInt("width");
        conanInfo.schemeUrl = jsonObject.optString("display_type");
        if (JSONObject.NULL.toString().equals(conanInfo.schemeUrl)) {
            conanInfo.schemeUrl = "";
        }
        conanInfo.subSource = jsonObject.optString("push_type");
        if (JSONObject.NULL.toString().equals(conanInfo.subSource)) {
            conanInfo.subSource = "";
        }
        conanInfo.actionId = jsonObject.optString("toast_text");
        if (JSONObject.NULL.toString().equals(conanInfo.actionId)) {
            conanInfo.actionId = "";
        }
        conanInfo.showCount = jsonObject.optInt("selection_source");
        conanInfo.playFrom = jsonObject.optString("xifan_visitor_id");
        if (JSONObject.NULL.toString().equals(conanInfo.playFrom)) {
            conanInfo.playFrom = "";
        }
        conanInfo.sceneName = jsonObject.optString("random_request_id");
        if (JSONObject.NULL.toString().equals(conanInfo.sceneName)) {
            conanInfo.sceneName = "";
        }
        // award_task_name is read with optInt. A non-numeric text value yields 0, while a numeric
        // string such as '7' yields 7.
        conanInfo.viewCount = jsonObject.optInt("award_task_name");
        // coins_value_hit_rules uses the Integer cast, and client_task_neo_detail right after it
        // uses the String cast. A payload that swaps the element types fails on the first element.
        conanInfo.ratingIds = new ArrayList();
        JSONArray ratingIdsArray = jsonObject.optJSONArray("coins_value_hit_rules");
        if (ratingIdsArray != null) {
            for (int i = 0; i < ratingIdsArray.length(); i++) {
                conanInfo.ratingIds.add((Integer) ratingIdsArray.opt(i));
            }
        }
        conanInfo.tagIdList = new ArrayList();
        JSONArray tagIdListArray = jsonObject.optJSONArray("client_task_neo_detail");
        if (tagIdListArray != null) {
            for (int i = 0; i < tagIdListArray.length(); i++) {
                conanInfo.tagIdList.add((String) tagIdListArray.opt(i));
            }
        }
        conanInfo.sourceTitle = jsonObject.optString("task_value_process");
        if (JSONObject.NULL.toString().equals(conanInfo.sourceTitle)) {
            conanInfo.sourceTitle = "";
        }
        // episodes is an int stored in rank. A missing value gives 0 and is then left out of
        // toJson's output.
        conanInfo.rank = jsonObject.optInt("episodes");
        conanInfo.extraInfo = jsonObject.optString("card_status");
        if (JSONObject.NULL.toString().equals(conanInfo.extraInfo)) {
            conanInfo.extraInfo = "";
        }
        // Each tube_info element becomes a new LiteTubeInfo that is appended, so the list length
        // equals the array length. optJSONObject returns null for an element that is not an
        // object, and that null is what LiteTubeInfo.parseJson receives.
        conanInfo.tubeInfos = new ArrayList();
        JSONArray tubeInfosArray = jsonObject.optJSONArray("tube_info");
        if (tubeInfosArray != null) {
            for (int i = 0; i < tubeInfosArray.length(); i++) {
                LiteTubeInfo miniTubeInfo = new LiteTubeInfo();
                miniTubeInfo.parseJson(tubeInfosArray.optJSONObject(i));
                conanInfo.tubeInfos.add(miniTubeInfo);
            }
        }
    }

    /**
     * Writes conanInfo into jsonObject, or into a new JSONObject when none is given, and returns
     * that object. Most scalars are skipped while they hold their default of 0, 0.0, false, null
     * or empty string. A parse followed by this call therefore drops keys that were present with
     * those values, while lists and three scalar fields are always passed on.
     */
    @Override
    public JSONObject toJson(ConanRequestParams conanInfo, JSONObject jsonObject) {
        // Reusing the caller's object keeps any keys it already holds that this method does not
        // write. A null argument gets a fresh object instead, so the return value is never null.
        JSONObject result = jsonObject == null ? new JSONObject() : jsonObject;
        // A null conanInfo throws NullPointerException here, before anything is added to result.
        long llsid = conanInfo.llsid;
        // 0 stands for unset, so a llsid of 0 is not written at all. The reading side then sees a
        // missing key, and optLong restores 0, keeping the pair consistent.
        if (llsid != 0) {
            JsonUtils.putLong(result, "llsid", llsid);
        }
        long sourceId = conanInfo.sourceId;
        if (sourceId != 0) {
            JsonUtils.putLong(result, "photo_id", sourceId);
        }
        String tubeId = conanInfo.tubeId;
        // Both null and empty count as absent. Since parseJson turns the text null into an empty
        // string, a field parsed from a JSON null is not written back.
        if (tubeId != null && !tubeId.equals("")) {
            JsonUtils.putString(result, "tube_id", conanInfo.tubeId);
        }
        String seriesId = conanInfo.seriesId;
        if (seriesId != null && !seriesId.equals("")) {
            JsonUtils.putString(result, "source_tube_id", conanInfo.seriesId);
        }
        String tubeName = conanInfo.tubeName;
        if (tubeName != null && !tubeName.equals("")) {
            JsonUtils.putString(result, "tube_name", conanInfo.tubeName);
        }
        int position = conanInfo.position;
        if (position != 0) {
            JsonUtils.putInt(result, "tube_num", position);
        }
        boolean selected = conanInfo.selected;
        // Only true is written. false is omitted, and parseJson reads a missing key back as false
        // anyway.
        if (selected) {
            JsonUtils.putBoolean(result, "is_award", selected);
        }
        int playCount = conanInfo.playCount;
        if (playCount != 0) {
            JsonUtils.putInt(result, "show_index", playCount);
        }
        String pageKey = conanInfo.pageKey;
        if (pageKey != null && !pageKey.equals("")) {
            JsonUtils.putString(result, "order_id", conanInfo.pageKey);
        }
        int retryCount = conanInfo.retryCount;
        if (retryCount != 0) {
            JsonUtils.putInt(result, "session_index", retryCount);
        }
        int durationSec = conanInfo.durationSec;
        if (durationSec != 0) {
            JsonUtils.putInt(result, "show_index_plus_one", durationSec);
        }
        String title = conanInfo.title;
        if (title != null && !title.equals("")) {
            JsonUtils.putString(result, "button_type", conanInfo.title);
        }
        String cover = conanInfo.cover;
        if (cover != null && !cover.equals("")) {
            JsonUtils.putString(result, "click_event_type", conanInfo.cover);
        }
        String author = conanInfo.author;
        if (author != null && !author.equals("")) {
            JsonUtils.putString(result, "click_type", conanInfo.author);
        }
        String description = conanInfo.description;
        if (description != null && !description.equals("")) {
            JsonUtils.putString(result, "is_again_login", conanInfo.description);
        }
        String detailUrl = conanInfo.detailUrl;
        if (detailUrl != null && !detailUrl.equals("")) {
            JsonUtils.putString(result, "login_channel", conanInfo.detailUrl);
        }
        String sign = conanInfo.sign;
        if (sign != null && !sign.equals("")) {
            JsonUtils.putString(result, "button_result", conanInfo.sign);
        }
        String rawData = conanInfo.rawData;
        if (rawData != null && !rawData.equals("")) {
            JsonUtils.putString(result, "button_text", conanInfo.rawData);
        }
        String subtitleText = conanInfo.subtitleText;
        if (subtitleText != null && !subtitleText.equals("")) {
            JsonUtils.putString(result, "text_title", conanInfo.subtitleText);
        }
        // Lists are handed to putList with no null or empty check here, so any such filtering is
        // left to JsonUtils. After parseJson these fields are at worst empty lists.
        JsonUtils.putList(result, "report_type_list", conanInfo.tubeIdList);
        JsonUtils.putList(result, "dislike_type_list", conanInfo.photoIdList);
        String version = conanInfo.version;
        if (version != null && !version.equals("")) {
            JsonUtils.putString(result, "source", conanInfo.version);
        }
        String pageSize = conanInfo.pageSize;
        if (pageSize != null && !pageSize.equals("")) {
            JsonUtils.putString(result, "tab_name", conanInfo.pageSize);
        }
        String refer = conanInfo.refer;
        if (refer != null && !refer.equals("")) {
            JsonUtils.putString(result, "tab_type", conanInfo.refer);
        }
        String scene = conanInfo.scene;
        if (scene != null && !scene.equals("")) {
            JsonUtils.putString(result, "tab_text", conanInfo.scene);
        }
        String clientInfo = conanInfo.clientInfo;
        if (clientInfo != null && !clientInfo.equals("")) {
            JsonUtils.putString(result, "tab_tag_text", conanInfo.clientInfo);
        }
        String displayName = conanInfo.displayName;
        if (displayName != null && !displayName.equals("")) {
            JsonUtils.putString(result, "switch_type", conanInfo.displayName);
        }
        String sourceName = conanInfo.sourceName;
        if (sourceName != null && !sourceName.equals("")) {
            JsonUtils.putString(result, "tag_name", conanInfo.sourceName);
        }
        long duration = conanInfo.duration;
        if (duration != 0) {
            JsonUtils.putLong(result, "tag_id", duration);
        }
        long sortOrder = conanInfo.sortOrder;
        if (sortOrder != 0) {
            JsonUtils.putLong(result, "second_class_id", sortOrder);
        }
        // second_class_id_list is written from photoIds. Its elements come back through the Number
        // cast in parseJson, so any numeric type stored here is read back as Long.
        JsonUtils.putList(result, "second_class_id_list", conanInfo.photoIds);
        String pageUrl = conanInfo.pageUrl;
        if (pageUrl != null && !pageUrl.equals("")) {
            JsonUtils.putString(result, "second_class_name", conanInfo.pageUrl);
        }
        String pageId = conanInfo.pageId;
        if (pageId != null && !pageId.equals("")) {
            JsonUtils.putString(result, "filter_name", conanInfo.pageId);
        }
        int episodeCount = conanInfo.episodeCount;
        if (episodeCount != 0) {
            JsonUtils.putInt(result, "filter_type", episodeCount);
        }
        JsonUtils.putList(result, "second_class_name_list", conanInfo.tagList);
        int totalCount = conanInfo.totalCount;
        if (totalCount != 0) {
            JsonUtils.putInt(result, "second_class_index", totalCount);
        }
        long endTime = conanInfo.endTime;
        if (endTime != 0) {
            JsonUtils.putLong(result, "tag_index", endTime);
        }
        String sessionId = conanInfo.sessionId;
        if (sessionId != null && !sessionId.equals("")) {
            JsonUtils.putString(result, "tag_type", conanInfo.sessionId);
        }
        // Each key here is read back by parseJson with a fixed element cast. Integer is used for
        // complex_id, sort_id, channel_id, series_id, genre_id and tube_tag_id_list, and String
        // for the rest, so the element types held in these fields must match those casts.
        JsonUtils.putList(result, "complex_id", conanInfo.complexIds);
        JsonUtils.putList(result, "complex", conanInfo.nameList);
        JsonUtils.putList(result, "sort_id", conanInfo.idList);
        JsonUtils.putList(result, "sort", conanInfo.keywordList);
        JsonUtils.putList(result, "channel_id", conanInfo.channelIds);
        JsonUtils.putList(result, "channel", conanInfo.channelNames);
        JsonUtils.putList(result, "series_id", conanInfo.tagIds);
        JsonUtils.putList(result, "series", conanInfo.tagValues);
        JsonUtils.putList(result, "genre_id", conanInfo.categoryIds);
        JsonUtils.putList(result, "genre", conanInfo.labels);
        JsonUtils.putList(result, "tube_id_list", conanInfo.pageTags);
        JsonUtils.putList(result, "tube_tag_id_list", conanInfo.episodeNumbers);
        JsonUtils.putList(result, "tube_tag_name_list", conanInfo.featureNames);
        String groupName = conanInfo.groupName;
        if (groupName != null && !groupName.equals("")) {
            JsonUtils.putString(result, "enter_action", conanInfo.groupName);
        }
        String highlightText = conanInfo.highlightText;
        if (highlightText != null && !highlightText.equals("")) {
            JsonUtils.putString(result, "photo_type", conanInfo.highlightText);
        }
        String itemType = conanInfo.itemType;
        if (itemType != null && !itemType.equals("")) {
            JsonUtils.putString(result, "click_enter_source", conanInfo.itemType);
        }
        String jumpUrl = conanInfo.jumpUrl;
        if (jumpUrl != null && !jumpUrl.equals("")) {
            JsonUtils.putString(result, "enter_source", conanInfo.jumpUrl);
        }
        String kind = conanInfo.kind;
        if (kind != null && !kind.equals("")) {
            JsonUtils.putString(result, "element_id", conanInfo.kind);
        }
        String lockReason = conanInfo.lockReason;
        if (lockReason != null && !lockReason.equals("")) {
            JsonUtils.putString(result, "button_pos", conanInfo.lockReason);
        }
        String mediaId = conanInfo.mediaId;
        if (mediaId != null && !mediaId.equals("")) {
            JsonUtils.putString(result, "name", conanInfo.mediaId);
        }
        // pageCount goes out under index only when non-zero, the same rule that applies to
        // sets_index just below.
        int pageCount = conanInfo.pageCount;
        if (pageCount != 0) {
            JsonUtils.putInt(result, "index", pageCount);
        }
        int offsetIndex = conanInfo.offsetIndex;
        if (offsetIndex != 0) {
            JsonUtils.putInt(result, "sets_index", offsetIndex);
        }
        String pageToken = conanInfo.pageToken;
        if (pageToken != null && !pageToken.equals("")) {
            JsonUtils.putString(result, "sets_name", conanInfo.pageToken);
        }
        int quality = conanInfo.quality;
        if (quality != 0) {
            JsonUtils.putInt(result, "commodity_id", quality);
        }
        int rankIndex = conanInfo.rankIndex;
        if (rankIndex != 0) {
            JsonUtils.putInt(result, "discount_type", rankIndex);
        }
        String searchWord = conanInfo.searchWord;
        if (searchWord != null && !searchWord.equals("")) {
            JsonUtils.putString(result, "discount_desc", conanInfo.searchWord);
        }
        String tabName = conanInfo.tabName;
        if (tabName != null && !tabName.equals("")) {
            JsonUtils.putString(result, "keyword", conanInfo.tabName);
        }
        String uniqueKey = conanInfo.uniqueKey;
        if (uniqueKey != null && !uniqueKey.equals("")) {
            JsonUtils.putString(result, "module_source", conanInfo.uniqueKey);
        }
        String videoUrl = conanInfo.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putString(result, "browse_type", conanInfo.videoUrl);
        }
        // playDuration is written only when non-zero. Negative values are not filtered, so -5 is
        // written as is.
        long playDuration = conanInfo.playDuration;
        if (playDuration != 0) {
            JsonUtils.putLong(result, "play_duration", playDuration);
        }
        String extraParam = conanInfo.extraParam;
        if (extraParam != null && !extraParam.equals("")) {
            JsonUtils.putString(result, "keyword_name", conanInfo.extraParam);
        }
        int yearValue = conanInfo.yearValue;
        if (yearValue != 0) {
            JsonUtils.putInt(result, "keyword_rank", yearValue);
        }
        String zoneName = conanInfo.zoneName;
        if (zoneName != null && !zoneName.equals("")) {
            JsonUtils.putString(result, "keyword_tag", conanInfo.zoneName);
        }
        String authorId = conanInfo.authorId;
        if (authorId != null && !authorId.equals("")) {
            JsonUtils.putString(result, "enter_type", conanInfo.authorId);
        }
        int tubeIndex = conanInfo.tubeIndex;
        if (tubeIndex != 0) {
            JsonUtils.putInt(result, "task_id", tubeIndex);
        }
        String channelName = conanInfo.channelName;
        if (channelName != null && !channelName.equals("")) {
            JsonUtils.putString(result, "task_name", conanInfo.channelName);
        }
        String channelId = conanInfo.channelId;
        if (channelId != null && !channelId.equals("")) {
            JsonUtils.putString(result, "popup_type", conanInfo.channelId);
        }
        String episodeTitle = conanInfo.episodeTitle;
        if (episodeTitle != null && !episodeTitle.equals("")) {
            JsonUtils.putString(result, "button_version", conanInfo.episodeTitle);
        }
        // These three lists must hold strings to survive parseJson's String cast when the output
        // is read back.
        JsonUtils.putList(result, "novel_id_list", conanInfo.tagNames);
        JsonUtils.putList(result, "novel_name_list", conanInfo.labelNames);
        JsonUtils.putList(result, "app_package_list", conanInfo.categoryNames);
        String seriesTitle = conanInfo.seriesTitle;
        if (seriesTitle != null && !seriesTitle.equals("")) {
            JsonUtils.putString(result, "novel_id", conanInfo.seriesTitle);
        }
        String episodeName = conanInfo.episodeName;
        if (episodeName != null && !episodeName.equals("")) {
            JsonUtils.putString(result, "novel_name", conanInfo.episodeName);
        }
        // finished is written under is_first_click only when true, mirroring parseJson's read of
        // that key.
        boolean finished = conanInfo.finished;
        if (finished) {
            JsonUtils.putBoolean(result, "is_first_click", finished);
        }
        String shareUrl = conanInfo.shareUrl;
        if (shareUrl != null && !shareUrl.equals("")) {
            JsonUtils.putString(result, "page_source", conanInfo.shareUrl);
        }
        // Unlike the other booleans, is_finished is written unconditionally. The output always
        // carries it, with false when locked was never set.
        JsonUtils.putBoolean(result, "is_finished", conanInfo.locked);
        String trackId = conanInfo.trackId;
        if (trackId != null && !trackId.equals("")) {
            JsonUtils.putString(result, "status", conanInfo.trackId);
        }
        String targetUrl = conanInfo.targetUrl;
        if (targetUrl != null && !targetUrl.equals("")) {
            JsonUtils.putString(result, "module_type", conanInfo.targetUrl);
        }
        String sceneId = conanInfo.sceneId;
        if (sceneId != null && !sceneId.equals("")) {
            JsonUtils.putString(result, "button_name", conanInfo.sceneId);
        }
        String groupId = conanInfo.groupId;
        if (groupId != null && !groupId.equals("")) {
            JsonUtils.putString(result, "click_area", conanInfo.groupId);
        }
        // chapter_index and pre_chapter_index skip the zero test, so the output carries both keys
        // even when they are 0.
        JsonUtils.putInt(result, "chapter_index", conanInfo.rowIndex);
        JsonUtils.putInt(result, "pre_chapter_index", conanInfo.displayIndex);
        long watchDuration = conanInfo.watchDuration;
        if (watchDuration != 0) {
            JsonUtils.putLong(result, "chapter_id", watchDuration);
        }
        long viewTime = conanInfo.viewTime;
        if (viewTime != 0) {
            JsonUtils.putLong(result, "stay_duration", viewTime);
        }
        int sceneType = conanInfo.sceneType;
        if (sceneType != 0) {
            JsonUtils.putInt(result, "page_num", sceneType);
        }
        String sourceTag = conanInfo.sourceTag;
        if (sourceTag != null && !sourceTag.equals("")) {
            JsonUtils.putString(result, "tips_content", conanInfo.sourceTag);
        }
        String sortKey = conanInfo.sortKey;
        if (sortKey != null && !sortKey.equals("")) {
            JsonUtils.putString(result, "damaku_content", conanInfo.sortKey);
        }
        long timestamp = conanInfo.timestamp;
        if (timestamp != 0) {
            JsonUtils.putLong(result, "damaku_content_id", timestamp);
        }
        // Only an exact 0.0 is skipped. NaN compares unequal to 0.0d, so a score left as NaN by
        // parseJson passes this check and reaches putDouble, while -0.0 equals 0.0d and is
        // skipped.
        double score = conanInfo.score;
        if (score != 0.0d) {
            JsonUtils.putDouble(result, "former_speed", score);
        }
        double ratingScore = conanInfo.ratingScore;
        if (ratingScore != 0.0d) {
            JsonUtils.putDouble(result, "click_speed", ratingScore);
        }
        double progressRate = conanInfo.progressRate;
        if (progressRate != 0.0d) {
            JsonUtils.putDouble(result, "longpress_speed_duration", progressRate);
        }
        String pageType = conanInfo.pageType;
        if (pageType != null && !pageType.equals("")) {
            JsonUtils.putString(result, "page_type", conanInfo.pageType);
        }
        int pageNumber = conanInfo.pageNumber;
        if (pageNumber != 0) {
            JsonUtils.putInt(result, "tube_index", pageNumber);
        }
        // After parseJson, position and episodeIndex are equal, so both writes carry the same
        // number. If the two were set apart, whether this later write replaces the first one under
        // tube_num depends on JsonUtils.putInt.
        int episodeIndex = conanInfo.episodeIndex;
        if (episodeIndex != 0) {
            JsonUtils.putInt(result, "tube_num", episodeIndex);
        }
        String pageFrom = conanInfo.pageFrom;
        if (pageFrom != null && !pageFrom.equals("")) {
            JsonUtils.putString(result, "report_type", conanInfo.pageFrom);
        }
        String groupKey = conanInfo.groupKey;
        if (groupKey != null && !groupKey.equals("")) {
            JsonUtils.putString(result, "share_id", conanInfo.groupKey);
        }
        String hotTag = conanInfo.hotTag;
        if (hotTag != null && !hotTag.equals("")) {
            JsonUtils.putString(result, "share_type", conanInfo.hotTag);
        }
        String itemId = conanInfo.itemId;
        if (itemId != null && !itemId.equals("")) {
            JsonUtils.putString(result, "entry_source", conanInfo.itemId);
        }
        String jumpAction = conanInfo.jumpAction;
        if (jumpAction != null && !jumpAction.equals("")) {
            JsonUtils.putString(result, "account_type", conanInfo.jumpAction);
        }
        String kindId = conanInfo.kindId;
        if (kindId != null && !kindId.equals("")) {
            JsonUtils.putString(result, "ad_source", conanInfo.kindId);
        }
        String listTitle = conanInfo.listTitle;
        if (listTitle != null && !listTitle.equals("")) {
            JsonUtils.putString(result, "status_type", conanInfo.listTitle);
        }
        String mediaTitle = conanInfo.mediaTitle;
        if (mediaTitle != null && !mediaTitle.equals("")) {
            JsonUtils.putString(result, "style_type", conanInfo.mediaTitle);
        }
        String nextUrl = conanInfo.nextUrl;
        if (nextUrl != null && !nextUrl.equals("")) {
            JsonUtils.putString(result, "login_wrong_type", conanInfo.nextUrl);
        }
        String openUrl = conanInfo.openUrl;
        if (openUrl != null && !openUrl.equals("")) {
            JsonUtils.putString(result, "version_num", conanInfo.openUrl);
        }
        String playUrl = conanInfo.playUrl;
        if (playUrl != null && !playUrl.equals("")) {
            JsonUtils.putString(result, "list_module", conanInfo.playUrl);
        }
        // queueIndex goes out under tab_id, and reportId follows as the string tab_position. Both
        // are independently skipped when unset.
        int queueIndex = conanInfo.queueIndex;
        if (queueIndex != 0) {
            JsonUtils.putInt(result, "tab_id", queueIndex);
        }
        String reportId = conanInfo.reportId;
        if (reportId != null && !reportId.equals("")) {
            JsonUtils.putString(result, "tab_position", conanInfo.reportId);
        }
        String sessionTag = conanInfo.sessionTag;
        if (sessionTag != null && !sessionTag.equals("")) {
            JsonUtils.putString(result, "extra_params", conanInfo.sessionTag);
        }
        String themeId = conanInfo.themeId;
        if (themeId != null && !themeId.equals("")) {
            JsonUtils.putString(result, "actor_id", conanInfo.themeId);
        }
        String unitId = conanInfo.unitId;
        if (unitId != null && !unitId.equals("")) {
            JsonUtils.putString(result, "actor_name", conanInfo.unitId);
        }
        // actor_id_list and actor_name_list go out as given. parseJson reads both back with String
        // casts, so the lists must hold strings for a round trip.
        JsonUtils.putList(result, "actor_id_list", conanInfo.viewTags);
        JsonUtils.putList(result, "actor_name_list", conanInfo.weightList);
        String xmlUrl = conanInfo.xmlUrl;
        if (xmlUrl != null && !xmlUrl.equals("")) {
            JsonUtils.putString(result, "module_status", conanInfo.xmlUrl);
        }
        String yearTag = conanInfo.yearTag;
        if (yearTag != null && !yearTag.equals("")) {
            JsonUtils.putString(result, "content_type", conanInfo.yearTag);
        }
        long zoneTime = conanInfo.zoneTime;
        if (zoneTime != 0) {
            JsonUtils.putLong(result, "live_stream_id", zoneTime);
        }
        String albumName = conanInfo.albumName;
        if (albumName != null && !albumName.equals("")) {
            JsonUtils.putString(result, "page_placement", conanInfo.albumName);
        }
        String pageSource = conanInfo.pageSource;
        if (pageSource != null && !pageSource.equals("")) {
            JsonUtils.putString(result, "pos_id", conanInfo.pageSource);
        }
        // lastPlayTime is written under ecpm as a long, and a value of 0 is omitted.
        long lastPlayTime = conanInfo.lastPlayTime;
        if (lastPlayTime != 0) {
            JsonUtils.putLong(result, "ecpm", lastPlayTime);
        }
        String posterUrl = conanInfo.posterUrl;
        if (posterUrl != null && !posterUrl.equals("")) {
            JsonUtils.putString(result, "session_id", conanInfo.posterUrl);
        }
        String channelTitle = conanInfo.channelTitle;
        if (channelTitle != null && !channelTitle.equals("")) {
            JsonUtils.putString(result, "func_title", conanInfo.channelTitle);
        }
        int pageIndex = conanInfo.pageIndex;
        if (pageIndex != 0) {
            JsonUtils.putInt(result, "banner_index", pageIndex);
        }
        long subtitle = conanInfo.subtitle;
        if (subtitle != 0) {
            JsonUtils.putLong(result, "play_list_id", subtitle);
        }
        String requestId = conanInfo.requestId;
        if (requestId != null && !requestId.equals("")) {
            JsonUtils.putString(result, "internal_flow_tube_id", conanInfo.requestId);
        }
        String authorName = conanInfo.authorName;
        if (authorName != null && !authorName.equals("")) {
            JsonUtils.putString(result, "failed_ecpm", conanInfo.authorName);
        }
        // discount_factor uses the same exact-zero test as the speed values above.
        double rating = conanInfo.rating;
        if (rating != 0.0d) {
            JsonUtils.putDouble(result, "discount_factor", rating);
        }
        int positionIndex = conanInfo.positionIndex;
        if (positionIndex != 0) {
            JsonUtils.putInt(result, "unlock_tube_numbers", positionIndex);
        }
        String sourceType = conanInfo.sourceType;
        if (sourceType != null && !sourceType.equals("")) {
            JsonUtils.putString(result, "screen_type", conanInfo.sourceType);
        }
        String contentId = conanInfo.contentId;
        if (contentId != null && !contentId.equals("")) {
            // The key keeps its camelCase spelling to match the read in parseJson.
            JsonUtils.putString(result, "commonCardType", conanInfo.contentId);
        }
        int loadStatus = conanInfo.loadStatus;
        if (loadStatus != 0) {
            JsonUtils.putInt(result, "height", loadStatus);
        }
        int maxCount = conanInfo.maxCount;
        if (maxCount != 0) {
            JsonUtils.putInt(result, "width", maxCount);
        }
        String schemeUrl = conanInfo.schemeUrl;
        if (schemeUrl != null && !schemeUrl.equals("")) {
            JsonUtils.putString(result, "display_type", conanInfo.schemeUrl);
        }
        String subSource = conanInfo.subSource;
        if (subSource != null && !subSource.equals("")) {
            JsonUtils.putString(result, "push_type", conanInfo.subSource);
        }
        String actionId = conanInfo.actionId;
        if (actionId != null && !actionId.equals("")) {
            JsonUtils.putString(result, "toast_text", conanInfo.actionId);
        }
        // showCount returns to selection_source only when non-zero.
        int showCount = conanInfo.showCount;
        if (showCount != 0) {
            JsonUtils.putInt(result, "selection_source", showCount);
        }
        String playFrom = conanInfo.playFrom;
        if (playFrom != null && !playFrom.equals("")) {
            JsonUtils.putString(result, "xifan_visitor_id", conanInfo.playFrom);
        }
        String sceneName = conanInfo.sceneName;
        if (sceneName != null && !sceneName.equals("")) {
            JsonUtils.putString(result, "random_request_id", conanInfo.sceneName);
        }
        int viewCount = conanInfo.viewCount;
        if (viewCount != 0) {
            JsonUtils.putInt(result, "award_task_name", viewCount);
        }
        // ratingIds must hold Integer values and tagIdList strings for parseJson's casts to accept
        // them when the output is read back.
        JsonUtils.putList(result, "coins_value_hit_rules", conanInfo.ratingIds);
        JsonUtils.putList(result, "client_task_neo_detail", conanInfo.tagIdList);
        String sourceTitle = conanInfo.sourceTitle;
        if (sourceTitle != null && !sourceTitle.equals("")) {
            JsonUtils.putString(result, "task_value_process", conanInfo.sourceTitle);
        }
        int rank = conanInfo.rank;
        if (rank != 0) {
            JsonUtils.putInt(result, "episodes", rank);
        }
        String extraInfo = conanInfo.extraInfo;
        if (extraInfo != null && !extraInfo.equals("")) {
            JsonUtils.putString(result, "card_status", conanInfo.extraInfo);
        }
        // tube_info holds LiteTubeInfo objects, not JSON, so what putList stores for each one is
        // decided by JsonUtils. parseJson expects each entry back as a JSON object.
        JsonUtils.putList(result, "tube_info", conanInfo.tubeInfos);
        // When the caller passed an object, the returned value is that same object, now holding
        // the written keys.
        return result;
    }
}
