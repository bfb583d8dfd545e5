/*
 * Maps a ConanLogExpParam to and from a flat JSONObject with snake_case keys, one field at a time.
 * parseJson copies each key onto its field with the org.json opt readers, so a missing key yields
 * that type's default, and it replaces every list field with a new ArrayList. toJson walks the
 * same fields and writes a scalar only when it differs from that default, while every list and
 * three scalar fields are always handed to JsonHelper.putValue. Each method first offers the call
 * to PatchProxy and runs its own body only when PatchProxy declines. The one-argument toJson
 * delegates to the two-argument form with a null target.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so a single instance can serve any number of conversions. All state lives in the
 * ConanLogExpParam and the JSONObject passed to each call. parseJson and toJson must use the same
 * key for a field, and in several places the key differs from the field name. Renaming a key or
 * field therefore means editing both methods together.
 */
public class ConanLogExpParamHolder implements IJsonParseHolder<ConanLogExpParam> {
   /**
    * Fills conanLogExpParam in place from jsonObject and returns nothing. Every scalar field is
    * overwritten even when its key is absent, because the opt readers return 0, false, an empty
    * string or NaN instead of keeping the old value, so a reused object keeps no stale scalars.
    * conanLogExpParam must not be null once the body runs, since its fields are assigned without a
    * check. A bad entry in one of the cast lists throws partway through, leaving earlier fields
    * updated and later ones untouched.
    */
   @Override
   public void parseJson(ConanLogExpParam conanLogExpParam, JSONObject jsonObject) {
      // applyVoidTwoRefs receives both arguments, this instance, the class and the tag "1". A true
      // result means the call was handled there, so the whole body below is skipped and
      // conanLogExpParam is left unchanged. Each method in this class passes its own tag.
      if (!PatchProxy.applyVoidTwoRefs(conanLogExpParam, jsonObject, this, ConanLogExpParamHolder.class, "1")) {
         // A null jsonObject makes the call a no-op rather than an error. No field is reset, and
         // every list keeps whatever it held before.
         if (jsonObject != null) {
            // optLong returns 0 for a missing key or a value that cannot be read as a number, and
            // it coerces a numeric string such as "42" to 42. toJson treats 0 as unset and omits
            // llsid, so a zero id does not survive a round trip as a key.
            conanLogExpParam.llsid = jsonObject.optLong("llsid");
            conanLogExpParam.photoId = jsonObject.optLong("photo_id");
            // optString gives an empty string for a missing key. The check that follows turns any
            // value whose text equals JSONObject.NULL.toString() into an empty string as well,
            // which is how a JSON null can come back from optString. The same guard follows every
            // optString read in this method. Because toJson skips empty strings, such fields drop
            // out of the output instead of being written back as that text.
            conanLogExpParam.tubeId = jsonObject.optString("tube_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tubeId)) {
               conanLogExpParam.tubeId = "";
            }

            conanLogExpParam.sourceTubeId = jsonObject.optString("source_tube_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.sourceTubeId)) {
               conanLogExpParam.sourceTubeId = "";
            }

            conanLogExpParam.tubeName = jsonObject.optString("tube_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tubeName)) {
               conanLogExpParam.tubeName = "";
            }

            // tube_num is read here into episodeNumber and again further down into tubeNum. After
            // parsing, both fields therefore hold the same value from the same key.
            conanLogExpParam.episodeNumber = jsonObject.optInt("tube_num");
            // The field episodeLocked is filled from the key is_award. optBoolean yields false
            // when the key is absent or unreadable, and it also accepts the strings true and false
            // regardless of letter case.
            conanLogExpParam.episodeLocked = jsonObject.optBoolean("is_award");
            // show_index and show_index_plus_one are two separate keys, and neither is derived
            // from the other here. A source that sends only show_index, say 4, leaves
            // showIndexPlusOne at 0 rather than 5.
            conanLogExpParam.showIndex = jsonObject.optInt("show_index");
            conanLogExpParam.orderId = jsonObject.optString("order_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.orderId)) {
               conanLogExpParam.orderId = "";
            }

            conanLogExpParam.sessionIndex = jsonObject.optInt("session_index");
            conanLogExpParam.showIndexPlusOne = jsonObject.optInt("show_index_plus_one");
            conanLogExpParam.buttonType = jsonObject.optString("button_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.buttonType)) {
               conanLogExpParam.buttonType = "";
            }

            conanLogExpParam.clickEventType = jsonObject.optString("click_event_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.clickEventType)) {
               conanLogExpParam.clickEventType = "";
            }

            conanLogExpParam.clickType = jsonObject.optString("click_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.clickType)) {
               conanLogExpParam.clickType = "";
            }

            // is_again_login is stored as text, not as a boolean. Whatever string arrives is kept
            // and written back unchanged, and an empty one is dropped by toJson.
            conanLogExpParam.isAgainLogin = jsonObject.optString("is_again_login");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.isAgainLogin)) {
               conanLogExpParam.isAgainLogin = "";
            }

            conanLogExpParam.loginChannel = jsonObject.optString("login_channel");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.loginChannel)) {
               conanLogExpParam.loginChannel = "";
            }

            conanLogExpParam.buttonResult = jsonObject.optString("button_result");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.buttonResult)) {
               conanLogExpParam.buttonResult = "";
            }

            conanLogExpParam.buttonText = jsonObject.optString("button_text");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.buttonText)) {
               conanLogExpParam.buttonText = "";
            }

            conanLogExpParam.textTitle = jsonObject.optString("text_title");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.textTitle)) {
               conanLogExpParam.textTitle = "";
            }

            // The fresh list is assigned before the array is looked up, so a missing or non-array
            // value leaves an empty list rather than null, and never the previous contents.
            // optJSONArray returns null for a value that is not an array, which simply skips the
            // loop. Every list field below follows the same pattern.
            conanLogExpParam.reportTypeList = new ArrayList<>();
            JSONArray reportTypeArray = jsonObject.optJSONArray("report_type_list");
            if (reportTypeArray != null) {
               // Each entry goes through optLong(i), so the list always matches the array's
               // length. A non-numeric entry becomes 0 instead of failing, for example [3, "x", 5]
               // becomes [3, 0, 5].
               for (int i = 0; i < reportTypeArray.length(); i++) {
                  // Long-typed list entries are read with optLong. The other lists cast each entry,
                  // so it must already be the boxed type the list expects.
                  conanLogExpParam.reportTypeList.add(reportTypeArray.optLong(i));
               }
            }

            // Read the same way as report_type_list. Because optLong is used, whole numbers beyond
            // int range still fit, and numeric strings are converted.
            conanLogExpParam.dislikeTypeList = new ArrayList<>();
            JSONArray dislikeTypeArray = jsonObject.optJSONArray("dislike_type_list");
            if (dislikeTypeArray != null) {
               for (int i = 0; i < dislikeTypeArray.length(); i++) {
                  conanLogExpParam.dislikeTypeList.add(dislikeTypeArray.optLong(i));
               }
            }

            conanLogExpParam.source = jsonObject.optString("source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.source)) {
               conanLogExpParam.source = "";
            }

            conanLogExpParam.tabName = jsonObject.optString("tab_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tabName)) {
               conanLogExpParam.tabName = "";
            }

            conanLogExpParam.tabType = jsonObject.optString("tab_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tabType)) {
               conanLogExpParam.tabType = "";
            }

            conanLogExpParam.tabText = jsonObject.optString("tab_text");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tabText)) {
               conanLogExpParam.tabText = "";
            }

            conanLogExpParam.tabTagText = jsonObject.optString("tab_tag_text");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tabTagText)) {
               conanLogExpParam.tabTagText = "";
            }

            conanLogExpParam.switchType = jsonObject.optString("switch_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.switchType)) {
               conanLogExpParam.switchType = "";
            }

            conanLogExpParam.tagName = jsonObject.optString("tag_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tagName)) {
               conanLogExpParam.tagName = "";
            }

            // tag_id is a single long read independently of tag_name above and of the tag_ids list
            // further down. Nothing here checks that these agree with one another.
            conanLogExpParam.tagId = jsonObject.optLong("tag_id");
            conanLogExpParam.hotListTagName = jsonObject.optString("hot_list_tag_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.hotListTagName)) {
               conanLogExpParam.hotListTagName = "";
            }

            conanLogExpParam.scoreTagName = jsonObject.optString("score_tag_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.scoreTagName)) {
               conanLogExpParam.scoreTagName = "";
            }

            conanLogExpParam.actorTagName = jsonObject.optString("actor_tag_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.actorTagName)) {
               conanLogExpParam.actorTagName = "";
            }

            conanLogExpParam.hotScoreTagName = jsonObject.optString("hot_score_tag_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.hotScoreTagName)) {
               conanLogExpParam.hotScoreTagName = "";
            }

            conanLogExpParam.classificationTagName = jsonObject.optString("classification_tag_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.classificationTagName)) {
               conanLogExpParam.classificationTagName = "";
            }

            // second_class_id holds one id, and second_class_id_list is a separate array read with
            // optLong below. The two are filled independently, so the single id need not appear in
            // the list.
            conanLogExpParam.secondClassId = jsonObject.optLong("second_class_id");
            conanLogExpParam.secondClassIdList = new ArrayList<>();
            JSONArray secondClassIdArray = jsonObject.optJSONArray("second_class_id_list");
            if (secondClassIdArray != null) {
               for (int i = 0; i < secondClassIdArray.length(); i++) {
                  conanLogExpParam.secondClassIdList.add(secondClassIdArray.optLong(i));
               }
            }

            conanLogExpParam.secondClassName = jsonObject.optString("second_class_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.secondClassName)) {
               conanLogExpParam.secondClassName = "";
            }

            conanLogExpParam.filterName = jsonObject.optString("filter_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.filterName)) {
               conanLogExpParam.filterName = "";
            }

            // filter_type is read as a number, while filter_name above is text. A numeric string
            // such as "2" still gives 2 through optInt's coercion, and a non-numeric string gives
            // 0.
            conanLogExpParam.filterType = jsonObject.optInt("filter_type");
            conanLogExpParam.secondClassNameList = new ArrayList<>();
            JSONArray secondClassNameArray = jsonObject.optJSONArray("second_class_name_list");
            if (secondClassNameArray != null) {
               for (int i = 0; i < secondClassNameArray.length(); i++) {
                  // The cast applies to the raw object that opt returns. A number entry such as 7,
                  // or a JSON null (which opt returns as JSONObject.NULL), throws
                  // ClassCastException here. That aborts the rest of parseJson, leaving every
                  // field after this one as it was before the call.
                  conanLogExpParam.secondClassNameList.add((String) secondClassNameArray.opt(i));
               }
            }

            // second_class_index is read as an int and tag_index as a long. Both default to 0 when
            // missing, and toJson then leaves both out.
            conanLogExpParam.secondClassIndex = jsonObject.optInt("second_class_index");
            conanLogExpParam.tagIndex = jsonObject.optLong("tag_index");
            conanLogExpParam.tagType = jsonObject.optString("tag_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tagType)) {
               conanLogExpParam.tagType = "";
            }

            // complex_id fills comprehensiveId and complex fills comprehension. Because the field
            // names and keys differ, renaming either side means changing both parseJson and
            // toJson.
            conanLogExpParam.comprehensiveId = new ArrayList<>();
            JSONArray complexIdArray = jsonObject.optJSONArray("complex_id");
            if (complexIdArray != null) {
               for (int i = 0; i < complexIdArray.length(); i++) {
                  // When the JSONObject was parsed from text by org.json, a whole number that fits
                  // in an int usually arrives as Integer. A larger one arrives as Long and a
                  // decimal as Double, and either fails this cast, as does a numeric string. So
                  // [1, 2] is stored, while [1.0] throws.
                  conanLogExpParam.comprehensiveId.add((Integer) complexIdArray.opt(i));
               }
            }

            conanLogExpParam.comprehension = new ArrayList<>();
            JSONArray complexArray = jsonObject.optJSONArray("complex");
            if (complexArray != null) {
               for (int i = 0; i < complexArray.length(); i++) {
                  conanLogExpParam.comprehension.add((String) complexArray.opt(i));
               }
            }

            // sort, channel, series and genre each come as a pair: an id list cast to Integer and
            // a name list cast to String. The two lists of a pair are filled independently, so
            // nothing here keeps their lengths equal or their positions aligned.
            conanLogExpParam.sortId = new ArrayList<>();
            JSONArray sortIdArray = jsonObject.optJSONArray("sort_id");
            if (sortIdArray != null) {
               for (int i = 0; i < sortIdArray.length(); i++) {
                  conanLogExpParam.sortId.add((Integer) sortIdArray.opt(i));
               }
            }

            conanLogExpParam.sort = new ArrayList<>();
            JSONArray sortArray = jsonObject.optJSONArray("sort");
            if (sortArray != null) {
               for (int i = 0; i < sortArray.length(); i++) {
                  conanLogExpParam.sort.add((String) sortArray.opt(i));
               }
            }

            conanLogExpParam.channelId = new ArrayList<>();
            JSONArray channelIdArray = jsonObject.optJSONArray("channel_id");
            if (channelIdArray != null) {
               for (int i = 0; i < channelIdArray.length(); i++) {
                  conanLogExpParam.channelId.add((Integer) channelIdArray.opt(i));
               }
            }

            conanLogExpParam.channel = new ArrayList<>();
            JSONArray channelArray = jsonObject.optJSONArray("channel");
            if (channelArray != null) {
               for (int i = 0; i < channelArray.length(); i++) {
                  conanLogExpParam.channel.add((String) channelArray.opt(i));
               }
            }

            conanLogExpParam.seriesId = new ArrayList<>();
            JSONArray seriesIdArray = jsonObject.optJSONArray("series_id");
            if (seriesIdArray != null) {
               for (int i = 0; i < seriesIdArray.length(); i++) {
                  conanLogExpParam.seriesId.add((Integer) seriesIdArray.opt(i));
               }
            }

            conanLogExpParam.series = new ArrayList<>();
            JSONArray seriesArray = jsonObject.optJSONArray("series");
            if (seriesArray != null) {
               for (int i = 0; i < seriesArray.length(); i++) {
                  conanLogExpParam.series.add((String) seriesArray.opt(i));
               }
            }

            conanLogExpParam.genreId = new ArrayList<>();
            JSONArray genreIdArray = jsonObject.optJSONArray("genre_id");
            if (genreIdArray != null) {
               for (int i = 0; i < genreIdArray.length(); i++) {
                  conanLogExpParam.genreId.add((Integer) genreIdArray.opt(i));
               }
            }

            conanLogExpParam.genre = new ArrayList<>();
            JSONArray genreArray = jsonObject.optJSONArray("genre");
            if (genreArray != null) {
               for (int i = 0; i < genreArray.length(); i++) {
                  conanLogExpParam.genre.add((String) genreArray.opt(i));
               }
            }

            // Tube ids in this list are cast to String, unlike the numeric id lists above. A JSON
            // array of numbers here throws rather than being converted.
            conanLogExpParam.tubeIdList = new ArrayList<>();
            JSONArray tubeIdArray = jsonObject.optJSONArray("tube_id_list");
            if (tubeIdArray != null) {
               for (int i = 0; i < tubeIdArray.length(); i++) {
                  conanLogExpParam.tubeIdList.add((String) tubeIdArray.opt(i));
               }
            }

            // tube_tag_id_list uses the Integer cast, and its names come from tube_tag_name_list
            // below. Like the other pairs, the two lists are not aligned by this code.
            conanLogExpParam.tubeTagIdList = new ArrayList<>();
            JSONArray tubeTagIdArray = jsonObject.optJSONArray("tube_tag_id_list");
            if (tubeTagIdArray != null) {
               for (int i = 0; i < tubeTagIdArray.length(); i++) {
                  conanLogExpParam.tubeTagIdList.add((Integer) tubeTagIdArray.opt(i));
               }
            }

            conanLogExpParam.tubeTagNameList = new ArrayList<>();
            JSONArray tubeTagNameArray = jsonObject.optJSONArray("tube_tag_name_list");
            if (tubeTagNameArray != null) {
               for (int i = 0; i < tubeTagNameArray.length(); i++) {
                  conanLogExpParam.tubeTagNameList.add((String) tubeTagNameArray.opt(i));
               }
            }

            conanLogExpParam.enterAction = jsonObject.optString("enter_action");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.enterAction)) {
               conanLogExpParam.enterAction = "";
            }

            conanLogExpParam.photoType = jsonObject.optString("photo_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.photoType)) {
               conanLogExpParam.photoType = "";
            }

            // click_enter_source, enter_source and, further down, entry_source are three separate
            // keys with three fields. A value placed under one of them is not copied to the
            // others.
            conanLogExpParam.clickEnterSource = jsonObject.optString("click_enter_source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.clickEnterSource)) {
               conanLogExpParam.clickEnterSource = "";
            }

            conanLogExpParam.enterSource = jsonObject.optString("enter_source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.enterSource)) {
               conanLogExpParam.enterSource = "";
            }

            conanLogExpParam.elementId = jsonObject.optString("element_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.elementId)) {
               conanLogExpParam.elementId = "";
            }

            conanLogExpParam.buttonPos = jsonObject.optString("button_pos");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.buttonPos)) {
               conanLogExpParam.buttonPos = "";
            }

            conanLogExpParam.name = jsonObject.optString("name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.name)) {
               conanLogExpParam.name = "";
            }

            // index, sets_index and, later, banner_index and tube_index are separate int keys.
            // Each defaults to 0 when missing, and toJson treats 0 as not set, so a real position
            // of 0 is not written back.
            conanLogExpParam.index = jsonObject.optInt("index");
            conanLogExpParam.setsIndex = jsonObject.optInt("sets_index");
            conanLogExpParam.setsName = jsonObject.optString("sets_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.setsName)) {
               conanLogExpParam.setsName = "";
            }

            conanLogExpParam.commodityId = jsonObject.optInt("commodity_id");
            conanLogExpParam.discountType = jsonObject.optInt("discount_type");
            conanLogExpParam.discountDesc = jsonObject.optString("discount_desc");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.discountDesc)) {
               conanLogExpParam.discountDesc = "";
            }

            conanLogExpParam.keyword = jsonObject.optString("keyword");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.keyword)) {
               conanLogExpParam.keyword = "";
            }

            conanLogExpParam.moduleSource = jsonObject.optString("module_source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.moduleSource)) {
               conanLogExpParam.moduleSource = "";
            }

            conanLogExpParam.browseType = jsonObject.optString("browse_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.browseType)) {
               conanLogExpParam.browseType = "";
            }

            // play_duration, and further down stay_duration and play_game_duration, are read with
            // optLong. A fractional value such as 12.7 is truncated toward zero, giving 12.
            conanLogExpParam.playDuration = jsonObject.optLong("play_duration");
            conanLogExpParam.keywordName = jsonObject.optString("keyword_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.keywordName)) {
               conanLogExpParam.keywordName = "";
            }

            // keyword_rank is read as an int alongside the text keys keyword_name and keyword_tag.
            // A missing rank reads 0 and is later omitted by toJson.
            conanLogExpParam.keywordRank = jsonObject.optInt("keyword_rank");
            conanLogExpParam.keywordTag = jsonObject.optString("keyword_tag");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.keywordTag)) {
               conanLogExpParam.keywordTag = "";
            }

            conanLogExpParam.enterType = jsonObject.optString("enter_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.enterType)) {
               conanLogExpParam.enterType = "";
            }

            conanLogExpParam.taskId = jsonObject.optInt("task_id");
            conanLogExpParam.taskName = jsonObject.optString("task_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.taskName)) {
               conanLogExpParam.taskName = "";
            }

            conanLogExpParam.popupType = jsonObject.optString("popup_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.popupType)) {
               conanLogExpParam.popupType = "";
            }

            conanLogExpParam.buttonVersion = jsonObject.optString("button_version");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.buttonVersion)) {
               conanLogExpParam.buttonVersion = "";
            }

            // novel_id_list, novel_name_list and app_package_list are all String lists, so their
            // entries must arrive as JSON strings. For example, [101, 102] throws on the first
            // cast, while ["101", "102"] is stored as given.
            conanLogExpParam.novelIdList = new ArrayList<>();
            JSONArray novelIdArray = jsonObject.optJSONArray("novel_id_list");
            if (novelIdArray != null) {
               for (int i = 0; i < novelIdArray.length(); i++) {
                  conanLogExpParam.novelIdList.add((String) novelIdArray.opt(i));
               }
            }

            conanLogExpParam.novelNameList = new ArrayList<>();
            JSONArray novelNameArray = jsonObject.optJSONArray("novel_name_list");
            if (novelNameArray != null) {
               for (int i = 0; i < novelNameArray.length(); i++) {
                  conanLogExpParam.novelNameList.add((String) novelNameArray.opt(i));
               }
            }

            conanLogExpParam.appPackageList = new ArrayList<>();
            JSONArray appPackageArray = jsonObject.optJSONArray("app_package_list");
            if (appPackageArray != null) {
               for (int i = 0; i < appPackageArray.length(); i++) {
                  conanLogExpParam.appPackageList.add((String) appPackageArray.opt(i));
               }
            }

            // novel_id is a single string, separate from novel_id_list above. A numeric value is
            // stored as its text, for example 101 becomes "101".
            conanLogExpParam.novelId = jsonObject.optString("novel_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.novelId)) {
               conanLogExpParam.novelId = "";
            }

            conanLogExpParam.novelName = jsonObject.optString("novel_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.novelName)) {
               conanLogExpParam.novelName = "";
            }

            // A missing is_first_click reads false, and toJson writes it only when it is true.
            conanLogExpParam.isFirstClick = jsonObject.optBoolean("is_first_click");
            conanLogExpParam.pageSource = jsonObject.optString("page_source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.pageSource)) {
               conanLogExpParam.pageSource = "";
            }

            // The explicit default evaluates to false, the same default optBoolean uses without
            // one, so a missing is_finished gives false. The difference lies in toJson, which
            // writes is_finished even when it is false.
            conanLogExpParam.isFinished = jsonObject.optBoolean("is_finished", Boolean.valueOf("false").booleanValue());
            conanLogExpParam.status = jsonObject.optString("status");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.status)) {
               conanLogExpParam.status = "";
            }

            conanLogExpParam.moduleType = jsonObject.optString("module_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.moduleType)) {
               conanLogExpParam.moduleType = "";
            }

            conanLogExpParam.buttonName = jsonObject.optString("button_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.buttonName)) {
               conanLogExpParam.buttonName = "";
            }

            conanLogExpParam.clickArea = jsonObject.optString("click_area");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.clickArea)) {
               conanLogExpParam.clickArea = "";
            }

            // chapter_index and pre_chapter_index default to 0 when missing. toJson writes both
            // unconditionally, so an input without them comes back out with both keys set to 0.
            conanLogExpParam.chapterIndex = jsonObject.optInt("chapter_index", Integer.valueOf("0").intValue());
            conanLogExpParam.preChapterIndex = jsonObject.optInt("pre_chapter_index", Integer.valueOf("0").intValue());
            conanLogExpParam.chapterId = jsonObject.optLong("chapter_id");
            conanLogExpParam.stayDuration = jsonObject.optLong("stay_duration");
            conanLogExpParam.pageNum = jsonObject.optInt("page_num");
            conanLogExpParam.tipsContent = jsonObject.optString("tips_content");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tipsContent)) {
               conanLogExpParam.tipsContent = "";
            }

            // The keys are damaku_content here and damaku_content_id below, and toJson writes the
            // same spellings. A change to either key must be made in both methods.
            conanLogExpParam.danmakuContent = jsonObject.optString("damaku_content");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.danmakuContent)) {
               conanLogExpParam.danmakuContent = "";
            }

            conanLogExpParam.danmakuContentId = jsonObject.optLong("damaku_content_id");
            // optDouble returns NaN, not 0, for a missing or non-numeric value. So former_speed,
            // click_speed, longpress_speed_duration and, further down, discount_factor are NaN
            // after parsing an object that lacks them, unlike the int and long readers.
            conanLogExpParam.formerSpeed = jsonObject.optDouble("former_speed");
            conanLogExpParam.clickSpeed = jsonObject.optDouble("click_speed");
            conanLogExpParam.speedDuration = jsonObject.optDouble("longpress_speed_duration");
            conanLogExpParam.pageType = jsonObject.optString("page_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.pageType)) {
               conanLogExpParam.pageType = "";
            }

            // tube_index is an independent int key. It is distinct from tube_num, which is read on
            // the next line.
            conanLogExpParam.tubeIndex = jsonObject.optInt("tube_index");
            // This is the second read of tube_num, the key already read into episodeNumber. Both
            // fields get the same value from it.
            conanLogExpParam.tubeNum = jsonObject.optInt("tube_num");
            conanLogExpParam.reportType = jsonObject.optString("report_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.reportType)) {
               conanLogExpParam.reportType = "";
            }

            conanLogExpParam.shareId = jsonObject.optString("share_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.shareId)) {
               conanLogExpParam.shareId = "";
            }

            conanLogExpParam.shareType = jsonObject.optString("share_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.shareType)) {
               conanLogExpParam.shareType = "";
            }

            conanLogExpParam.entrySource = jsonObject.optString("entry_source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.entrySource)) {
               conanLogExpParam.entrySource = "";
            }

            conanLogExpParam.accountType = jsonObject.optString("account_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.accountType)) {
               conanLogExpParam.accountType = "";
            }

            conanLogExpParam.adSource = jsonObject.optString("ad_source");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.adSource)) {
               conanLogExpParam.adSource = "";
            }

            conanLogExpParam.statusType = jsonObject.optString("status_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.statusType)) {
               conanLogExpParam.statusType = "";
            }

            conanLogExpParam.styleType = jsonObject.optString("style_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.styleType)) {
               conanLogExpParam.styleType = "";
            }

            conanLogExpParam.loginWrongType = jsonObject.optString("login_wrong_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.loginWrongType)) {
               conanLogExpParam.loginWrongType = "";
            }

            conanLogExpParam.versionNum = jsonObject.optString("version_num");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.versionNum)) {
               conanLogExpParam.versionNum = "";
            }

            conanLogExpParam.listModule = jsonObject.optString("list_module");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.listModule)) {
               conanLogExpParam.listModule = "";
            }

            conanLogExpParam.tabId = jsonObject.optInt("tab_id");
            conanLogExpParam.tabPosition = jsonObject.optString("tab_position");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.tabPosition)) {
               conanLogExpParam.tabPosition = "";
            }

            // extra_params is taken as a plain string. If the source holds a nested object or
            // array under this key, optString stores its JSON text instead of parsing it.
            conanLogExpParam.extraParams = jsonObject.optString("extra_params");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.extraParams)) {
               conanLogExpParam.extraParams = "";
            }

            conanLogExpParam.actorId = jsonObject.optString("actor_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.actorId)) {
               conanLogExpParam.actorId = "";
            }

            conanLogExpParam.actorName = jsonObject.optString("actor_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.actorName)) {
               conanLogExpParam.actorName = "";
            }

            // actor_id_list and actor_name_list are both String lists, read independently of the
            // single actor_id and actor_name above.
            conanLogExpParam.actorIdList = new ArrayList<>();
            JSONArray actorIdArray = jsonObject.optJSONArray("actor_id_list");
            if (actorIdArray != null) {
               for (int i = 0; i < actorIdArray.length(); i++) {
                  conanLogExpParam.actorIdList.add((String) actorIdArray.opt(i));
               }
            }

            conanLogExpParam.actorNameList = new ArrayList<>();
            JSONArray actorNameArray = jsonObject.optJSONArray("actor_name_list");
            if (actorNameArray != null) {
               for (int i = 0; i < actorNameArray.length(); i++) {
                  conanLogExpParam.actorNameList.add((String) actorNameArray.opt(i));
               }
            }

            conanLogExpParam.moduleStatus = jsonObject.optString("module_status");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.moduleStatus)) {
               conanLogExpParam.moduleStatus = "";
            }

            conanLogExpParam.contentType = jsonObject.optString("content_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.contentType)) {
               conanLogExpParam.contentType = "";
            }

            conanLogExpParam.liveStreamId = jsonObject.optLong("live_stream_id");
            conanLogExpParam.pagePlacement = jsonObject.optString("page_placement");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.pagePlacement)) {
               conanLogExpParam.pagePlacement = "";
            }

            conanLogExpParam.posId = jsonObject.optString("pos_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.posId)) {
               conanLogExpParam.posId = "";
            }

            // ecpm is a long, while failed_ecpm just below is kept as a string. A numeric
            // failed_ecpm therefore becomes its text, for example 150 becomes "150".
            conanLogExpParam.ecpm = jsonObject.optLong("ecpm");
            conanLogExpParam.sessionId = jsonObject.optString("session_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.sessionId)) {
               conanLogExpParam.sessionId = "";
            }

            conanLogExpParam.funTitle = jsonObject.optString("func_title");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.funTitle)) {
               conanLogExpParam.funTitle = "";
            }

            conanLogExpParam.bannerIndex = jsonObject.optInt("banner_index");
            conanLogExpParam.playListId = jsonObject.optLong("play_list_id");
            conanLogExpParam.internalFlowTubeId = jsonObject.optString("internal_flow_tube_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.internalFlowTubeId)) {
               conanLogExpParam.internalFlowTubeId = "";
            }

            conanLogExpParam.failedEcpm = jsonObject.optString("failed_ecpm");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.failedEcpm)) {
               conanLogExpParam.failedEcpm = "";
            }

            conanLogExpParam.discountFactor = jsonObject.optDouble("discount_factor");
            // The field unlockSize is filled from the key unlock_tube_numbers, and toJson writes
            // it back under that same key.
            conanLogExpParam.unlockSize = jsonObject.optInt("unlock_tube_numbers");
            conanLogExpParam.screenType = jsonObject.optString("screen_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.screenType)) {
               conanLogExpParam.screenType = "";
            }

            // This key is spelled commonCardType, matching the field rather than the snake_case
            // used for the other keys. toJson writes it with the same spelling.
            conanLogExpParam.commonCardType = jsonObject.optString("commonCardType");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.commonCardType)) {
               conanLogExpParam.commonCardType = "";
            }

            // height and width are independent int keys. A missing one reads 0 and is then omitted
            // by toJson, so after a round trip a zero size cannot be told apart from no size.
            conanLogExpParam.height = jsonObject.optInt("height");
            conanLogExpParam.width = jsonObject.optInt("width");
            conanLogExpParam.displayType = jsonObject.optString("display_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.displayType)) {
               conanLogExpParam.displayType = "";
            }

            conanLogExpParam.pushType = jsonObject.optString("push_type");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.pushType)) {
               conanLogExpParam.pushType = "";
            }

            conanLogExpParam.toastText = jsonObject.optString("toast_text");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.toastText)) {
               conanLogExpParam.toastText = "";
            }

            // The field selectSource is filled from the key selection_source.
            conanLogExpParam.selectSource = jsonObject.optInt("selection_source");
            conanLogExpParam.xifanVisitorId = jsonObject.optString("xifan_visitor_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.xifanVisitorId)) {
               conanLogExpParam.xifanVisitorId = "";
            }

            conanLogExpParam.randomRequestId = jsonObject.optString("random_request_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.randomRequestId)) {
               conanLogExpParam.randomRequestId = "";
            }

            // award_task_name is read with optInt, so only a number or a numeric string survives.
            // Any other text gives 0, which toJson then leaves out.
            conanLogExpParam.awardTaskName = jsonObject.optInt("award_task_name");
            conanLogExpParam.coinsValueHitRules = new ArrayList<>();
            JSONArray coinsValueHitRulesArray = jsonObject.optJSONArray("coins_value_hit_rules");
            if (coinsValueHitRulesArray != null) {
               for (int i = 0; i < coinsValueHitRulesArray.length(); i++) {
                  // coins_value_hit_rules uses the Integer cast, so its entries must be plain
                  // int-sized whole numbers. client_task_neo_detail below uses the String cast.
                  conanLogExpParam.coinsValueHitRules.add((Integer) coinsValueHitRulesArray.opt(i));
               }
            }

            conanLogExpParam.clientTaskNeoDetail = new ArrayList<>();
            JSONArray clientTaskNeoDetailArray = jsonObject.optJSONArray("client_task_neo_detail");
            if (clientTaskNeoDetailArray != null) {
               for (int i = 0; i < clientTaskNeoDetailArray.length(); i++) {
                  conanLogExpParam.clientTaskNeoDetail.add((String) clientTaskNeoDetailArray.opt(i));
               }
            }

            conanLogExpParam.taskValueProcess = jsonObject.optString("task_value_process");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.taskValueProcess)) {
               conanLogExpParam.taskValueProcess = "";
            }

            conanLogExpParam.requestExternalAdvertisingId = jsonObject.optString("request_external_advertising_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.requestExternalAdvertisingId)) {
               conanLogExpParam.requestExternalAdvertisingId = "";
            }

            conanLogExpParam.episodes = jsonObject.optInt("episodes");
            conanLogExpParam.cardStatus = jsonObject.optString("card_status");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.cardStatus)) {
               conanLogExpParam.cardStatus = "";
            }

            // Each array entry becomes a new LiteTubeInfo that parses itself from
            // optJSONObject(i). That call gives null for an entry that is not an object, and the
            // null is passed on as is. Unless parseJson throws, one LiteTubeInfo is added per
            // entry, so the list length matches the array length.
            conanLogExpParam.tubeInfo = new ArrayList<>();
            JSONArray tubeInfoArray = jsonObject.optJSONArray("tube_info");
            if (tubeInfoArray != null) {
               for (int i = 0; i < tubeInfoArray.length(); i++) {
                  LiteTubeInfo liteTubeInfo = new LiteTubeInfo();
                  liteTubeInfo.parseJson(tubeInfoArray.optJSONObject(i));
                  conanLogExpParam.tubeInfo.add(liteTubeInfo);
               }
            }

            conanLogExpParam.lableText = jsonObject.optString("lable_text");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.lableText)) {
               conanLogExpParam.lableText = "";
            }

            conanLogExpParam.isFullScreen = jsonObject.optString("is_full_screen");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.isFullScreen)) {
               conanLogExpParam.isFullScreen = "";
            }

            conanLogExpParam.slideDirection = jsonObject.optString("slide_direction");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.slideDirection)) {
               conanLogExpParam.slideDirection = "";
            }

            // A missing is_base_or_exp reads false, and toJson writes it only when it is true.
            conanLogExpParam.isBaseOrExp = jsonObject.optBoolean("is_base_or_exp");
            conanLogExpParam.realConvertClick = jsonObject.optString("real_convert_click");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.realConvertClick)) {
               conanLogExpParam.realConvertClick = "";
            }

            conanLogExpParam.recoTubeId = jsonObject.optString("reco_tube_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.recoTubeId)) {
               conanLogExpParam.recoTubeId = "";
            }

            conanLogExpParam.recoTubeName = jsonObject.optString("reco_tube_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.recoTubeName)) {
               conanLogExpParam.recoTubeName = "";
            }

            conanLogExpParam.stateTransition = jsonObject.optString("state_transition");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.stateTransition)) {
               conanLogExpParam.stateTransition = "";
            }

            conanLogExpParam.videoButton = jsonObject.optString("video_button");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.videoButton)) {
               conanLogExpParam.videoButton = "";
            }

            conanLogExpParam.serialId = jsonObject.optString("serial_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.serialId)) {
               conanLogExpParam.serialId = "";
            }

            // tag_ids uses the Integer cast and tag_names the String cast. They are filled
            // independently of each other and of tag_id and tag_name above.
            conanLogExpParam.tagIds = new ArrayList<>();
            JSONArray tagIdsArray = jsonObject.optJSONArray("tag_ids");
            if (tagIdsArray != null) {
               for (int i = 0; i < tagIdsArray.length(); i++) {
                  conanLogExpParam.tagIds.add((Integer) tagIdsArray.opt(i));
               }
            }

            conanLogExpParam.tagNames = new ArrayList<>();
            JSONArray tagNamesArray = jsonObject.optJSONArray("tag_names");
            if (tagNamesArray != null) {
               for (int i = 0; i < tagNamesArray.length(); i++) {
                  conanLogExpParam.tagNames.add((String) tagNamesArray.opt(i));
               }
            }

            conanLogExpParam.gameId = jsonObject.optString("game_id");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.gameId)) {
               conanLogExpParam.gameId = "";
            }

            conanLogExpParam.gameName = jsonObject.optString("game_name");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.gameName)) {
               conanLogExpParam.gameName = "";
            }

            conanLogExpParam.popularityLabel = jsonObject.optString("popularity_label");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.popularityLabel)) {
               conanLogExpParam.popularityLabel = "";
            }

            conanLogExpParam.playGameDuration = jsonObject.optLong("play_game_duration");
            // switch_direction is the last key read. Any exception earlier in the method means
            // this field keeps its previous value.
            conanLogExpParam.switchDirection = jsonObject.optString("switch_direction");
            if (JSONObject.NULL.toString().equals(conanLogExpParam.switchDirection)) {
               conanLogExpParam.switchDirection = "";
            }
         }
      }
   }

   /**
    * Writes conanLogExpParam into jsonObject, or into a new JSONObject when jsonObject is null,
    * and returns that object. Scalars are written only when set: numbers when non-zero, booleans
    * when true, strings when non-null and non-empty. Lists and isFinished, chapterIndex and
    * preChapterIndex are handed to JsonHelper.putValue every time. No key is removed, so a reused
    * jsonObject keeps entries this call does not write. conanLogExpParam must not be null.
    */
   @Override
   public JSONObject toJson(ConanLogExpParam conanLogExpParam, JSONObject jsonObject) {
      // applyTwoRefs returns PatchProxyResult.class as a marker when it has no answer. Any other
      // value, including null, is cast and returned in place of the body below.
      Object result = PatchProxy.applyTwoRefs(conanLogExpParam, jsonObject, this, ConanLogExpParamHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject) result;
      } else {
         // Creating the object here is what lets the one-argument toJson pass null as its target.
         if (jsonObject == null) {
            jsonObject = new JSONObject();
         }

         // Zero counts as unset. For example, an llsid of 0 writes nothing, while an llsid of 7
         // writes llsid with value 7.
         long llsid = conanLogExpParam.llsid;
         if (llsid != 0L) {
            JsonHelper.putValue(jsonObject, "llsid", llsid);
         }

         long photoId = conanLogExpParam.photoId;
         if (photoId != 0L) {
            JsonHelper.putValue(jsonObject, "photo_id", photoId);
         }

         String tubeId = conanLogExpParam.tubeId;
         // The null test comes first, so a null field is skipped without calling equals. Every
         // string field below is guarded the same way.
         if (tubeId != null && !tubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "tube_id", conanLogExpParam.tubeId);
         }

         String sourceTubeId = conanLogExpParam.sourceTubeId;
         if (sourceTubeId != null && !sourceTubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "source_tube_id", conanLogExpParam.sourceTubeId);
         }

         String tubeName = conanLogExpParam.tubeName;
         if (tubeName != null && !tubeName.equals("")) {
            JsonHelper.putValue(jsonObject, "tube_name", conanLogExpParam.tubeName);
         }

         int episodeNumber = conanLogExpParam.episodeNumber;
         if (episodeNumber != 0) {
            // tube_num is written here from episodeNumber and again later from tubeNum. When both
            // are non-zero the key is written twice, and the tubeNum write comes last.
            JsonHelper.putValue(jsonObject, "tube_num", episodeNumber);
         }

         boolean episodeLocked = conanLogExpParam.episodeLocked;
         // Booleans are written only when true. A false is_award is left out rather than written
         // as false.
         if (episodeLocked) {
            JsonHelper.putValue(jsonObject, "is_award", episodeLocked);
         }

         int showIndex = conanLogExpParam.showIndex;
         if (showIndex != 0) {
            JsonHelper.putValue(jsonObject, "show_index", showIndex);
         }

         String orderId = conanLogExpParam.orderId;
         if (orderId != null && !orderId.equals("")) {
            JsonHelper.putValue(jsonObject, "order_id", conanLogExpParam.orderId);
         }

         int sessionIndex = conanLogExpParam.sessionIndex;
         if (sessionIndex != 0) {
            JsonHelper.putValue(jsonObject, "session_index", sessionIndex);
         }

         int showIndexPlusOne = conanLogExpParam.showIndexPlusOne;
         if (showIndexPlusOne != 0) {
            JsonHelper.putValue(jsonObject, "show_index_plus_one", showIndexPlusOne);
         }

         String buttonType = conanLogExpParam.buttonType;
         if (buttonType != null && !buttonType.equals("")) {
            JsonHelper.putValue(jsonObject, "button_type", conanLogExpParam.buttonType);
         }

         String clickEventType = conanLogExpParam.clickEventType;
         if (clickEventType != null && !clickEventType.equals("")) {
            JsonHelper.putValue(jsonObject, "click_event_type", conanLogExpParam.clickEventType);
         }

         String clickType = conanLogExpParam.clickType;
         if (clickType != null && !clickType.equals("")) {
            JsonHelper.putValue(jsonObject, "click_type", conanLogExpParam.clickType);
         }

         String isAgainLogin = conanLogExpParam.isAgainLogin;
         if (isAgainLogin != null && !isAgainLogin.equals("")) {
            JsonHelper.putValue(jsonObject, "is_again_login", conanLogExpParam.isAgainLogin);
         }

         String loginChannel = conanLogExpParam.loginChannel;
         if (loginChannel != null && !loginChannel.equals("")) {
            JsonHelper.putValue(jsonObject, "login_channel", conanLogExpParam.loginChannel);
         }

         String buttonResult = conanLogExpParam.buttonResult;
         if (buttonResult != null && !buttonResult.equals("")) {
            JsonHelper.putValue(jsonObject, "button_result", conanLogExpParam.buttonResult);
         }

         String buttonText = conanLogExpParam.buttonText;
         if (buttonText != null && !buttonText.equals("")) {
            JsonHelper.putValue(jsonObject, "button_text", conanLogExpParam.buttonText);
         }

         String textTitle = conanLogExpParam.textTitle;
         if (textTitle != null && !textTitle.equals("")) {
            JsonHelper.putValue(jsonObject, "text_title", conanLogExpParam.textTitle);
         }

         // Lists go to JsonHelper.putValue with no null or empty check, unlike the scalars. After
         // parseJson they are never null, but an object filled elsewhere may hold null lists, and
         // how those are stored is decided inside JsonHelper.
         JsonHelper.putValue(jsonObject, "report_type_list", conanLogExpParam.reportTypeList);
         JsonHelper.putValue(jsonObject, "dislike_type_list", conanLogExpParam.dislikeTypeList);
         String source = conanLogExpParam.source;
         if (source != null && !source.equals("")) {
            JsonHelper.putValue(jsonObject, "source", conanLogExpParam.source);
         }

         String tabName = conanLogExpParam.tabName;
         if (tabName != null && !tabName.equals("")) {
            JsonHelper.putValue(jsonObject, "tab_name", conanLogExpParam.tabName);
         }

         String tabType = conanLogExpParam.tabType;
         if (tabType != null && !tabType.equals("")) {
            JsonHelper.putValue(jsonObject, "tab_type", conanLogExpParam.tabType);
         }

         String tabText = conanLogExpParam.tabText;
         if (tabText != null && !tabText.equals("")) {
            JsonHelper.putValue(jsonObject, "tab_text", conanLogExpParam.tabText);
         }

         String tabTagText = conanLogExpParam.tabTagText;
         if (tabTagText != null && !tabTagText.equals("")) {
            JsonHelper.putValue(jsonObject, "tab_tag_text", conanLogExpParam.tabTagText);
         }

         String switchType = conanLogExpParam.switchType;
         if (switchType != null && !switchType.equals("")) {
            JsonHelper.putValue(jsonObject, "switch_type", conanLogExpParam.switchType);
         }

         String tagName = conanLogExpParam.tagName;
         if (tagName != null && !tagName.equals("")) {
            JsonHelper.putValue(jsonObject, "tag_name", conanLogExpParam.tagName);
         }

         long tagId = conanLogExpParam.tagId;
         if (tagId != 0L) {
            JsonHelper.putValue(jsonObject, "tag_id", tagId);
         }

         String hotListTagName = conanLogExpParam.hotListTagName;
         if (hotListTagName != null && !hotListTagName.equals("")) {
            JsonHelper.putValue(jsonObject, "hot_list_tag_name", conanLogExpParam.hotListTagName);
         }

         String scoreTagName = conanLogExpParam.scoreTagName;
         if (scoreTagName != null && !scoreTagName.equals("")) {
            JsonHelper.putValue(jsonObject, "score_tag_name", conanLogExpParam.scoreTagName);
         }

         String actorTagName = conanLogExpParam.actorTagName;
         if (actorTagName != null && !actorTagName.equals("")) {
            JsonHelper.putValue(jsonObject, "actor_tag_name", conanLogExpParam.actorTagName);
         }

         String hotScoreTagName = conanLogExpParam.hotScoreTagName;
         if (hotScoreTagName != null && !hotScoreTagName.equals("")) {
            JsonHelper.putValue(jsonObject, "hot_score_tag_name", conanLogExpParam.hotScoreTagName);
         }

         String classificationTagName = conanLogExpParam.classificationTagName;
         if (classificationTagName != null && !classificationTagName.equals("")) {
            JsonHelper.putValue(jsonObject, "classification_tag_name", conanLogExpParam.classificationTagName);
         }

         long secondClassId = conanLogExpParam.secondClassId;
         if (secondClassId != 0L) {
            JsonHelper.putValue(jsonObject, "second_class_id", secondClassId);
         }

         // second_class_id_list is written unconditionally, next to second_class_id, which was
         // written only when non-zero.
         JsonHelper.putValue(jsonObject, "second_class_id_list", conanLogExpParam.secondClassIdList);
         String secondClassName = conanLogExpParam.secondClassName;
         if (secondClassName != null && !secondClassName.equals("")) {
            JsonHelper.putValue(jsonObject, "second_class_name", conanLogExpParam.secondClassName);
         }

         String filterName = conanLogExpParam.filterName;
         if (filterName != null && !filterName.equals("")) {
            JsonHelper.putValue(jsonObject, "filter_name", conanLogExpParam.filterName);
         }

         int filterType = conanLogExpParam.filterType;
         if (filterType != 0) {
            JsonHelper.putValue(jsonObject, "filter_type", filterType);
         }

         // second_class_name_list is written whether or not it has entries, so the key appears
         // even for an empty list if JsonHelper writes empty lists.
         JsonHelper.putValue(jsonObject, "second_class_name_list", conanLogExpParam.secondClassNameList);
         int secondClassIndex = conanLogExpParam.secondClassIndex;
         if (secondClassIndex != 0) {
            JsonHelper.putValue(jsonObject, "second_class_index", secondClassIndex);
         }

         long tagIndex = conanLogExpParam.tagIndex;
         if (tagIndex != 0L) {
            JsonHelper.putValue(jsonObject, "tag_index", tagIndex);
         }

         String tagType = conanLogExpParam.tagType;
         if (tagType != null && !tagType.equals("")) {
            JsonHelper.putValue(jsonObject, "tag_type", conanLogExpParam.tagType);
         }

         // The keys here mirror parseJson: complex_id comes from comprehensiveId and complex from
         // comprehension. The sort, channel, series, genre and tube lists that follow are likewise
         // written as they stand.
         JsonHelper.putValue(jsonObject, "complex_id", conanLogExpParam.comprehensiveId);
         JsonHelper.putValue(jsonObject, "complex", conanLogExpParam.comprehension);
         JsonHelper.putValue(jsonObject, "sort_id", conanLogExpParam.sortId);
         JsonHelper.putValue(jsonObject, "sort", conanLogExpParam.sort);
         JsonHelper.putValue(jsonObject, "channel_id", conanLogExpParam.channelId);
         JsonHelper.putValue(jsonObject, "channel", conanLogExpParam.channel);
         JsonHelper.putValue(jsonObject, "series_id", conanLogExpParam.seriesId);
         JsonHelper.putValue(jsonObject, "series", conanLogExpParam.series);
         JsonHelper.putValue(jsonObject, "genre_id", conanLogExpParam.genreId);
         JsonHelper.putValue(jsonObject, "genre", conanLogExpParam.genre);
         JsonHelper.putValue(jsonObject, "tube_id_list", conanLogExpParam.tubeIdList);
         JsonHelper.putValue(jsonObject, "tube_tag_id_list", conanLogExpParam.tubeTagIdList);
         JsonHelper.putValue(jsonObject, "tube_tag_name_list", conanLogExpParam.tubeTagNameList);
         String enterAction = conanLogExpParam.enterAction;
         if (enterAction != null && !enterAction.equals("")) {
            JsonHelper.putValue(jsonObject, "enter_action", conanLogExpParam.enterAction);
         }

         String photoType = conanLogExpParam.photoType;
         if (photoType != null && !photoType.equals("")) {
            JsonHelper.putValue(jsonObject, "photo_type", conanLogExpParam.photoType);
         }

         String clickEnterSource = conanLogExpParam.clickEnterSource;
         if (clickEnterSource != null && !clickEnterSource.equals("")) {
            JsonHelper.putValue(jsonObject, "click_enter_source", conanLogExpParam.clickEnterSource);
         }

         String enterSource = conanLogExpParam.enterSource;
         if (enterSource != null && !enterSource.equals("")) {
            JsonHelper.putValue(jsonObject, "enter_source", conanLogExpParam.enterSource);
         }

         String elementId = conanLogExpParam.elementId;
         if (elementId != null && !elementId.equals("")) {
            JsonHelper.putValue(jsonObject, "element_id", conanLogExpParam.elementId);
         }

         String buttonPos = conanLogExpParam.buttonPos;
         if (buttonPos != null && !buttonPos.equals("")) {
            JsonHelper.putValue(jsonObject, "button_pos", conanLogExpParam.buttonPos);
         }

         String name = conanLogExpParam.name;
         if (name != null && !name.equals("")) {
            JsonHelper.putValue(jsonObject, "name", conanLogExpParam.name);
         }

         // A zero index is left out, so a first position stored as 0 is not written.
         int index = conanLogExpParam.index;
         if (index != 0) {
            JsonHelper.putValue(jsonObject, "index", index);
         }

         int setsIndex = conanLogExpParam.setsIndex;
         if (setsIndex != 0) {
            JsonHelper.putValue(jsonObject, "sets_index", setsIndex);
         }

         String setsName = conanLogExpParam.setsName;
         if (setsName != null && !setsName.equals("")) {
            JsonHelper.putValue(jsonObject, "sets_name", conanLogExpParam.setsName);
         }

         int commodityId = conanLogExpParam.commodityId;
         if (commodityId != 0) {
            JsonHelper.putValue(jsonObject, "commodity_id", commodityId);
         }

         int discountType = conanLogExpParam.discountType;
         if (discountType != 0) {
            JsonHelper.putValue(jsonObject, "discount_type", discountType);
         }

         String discountDesc = conanLogExpParam.discountDesc;
         if (discountDesc != null && !discountDesc.equals("")) {
            JsonHelper.putValue(jsonObject, "discount_desc", conanLogExpParam.discountDesc);
         }

         String keyword = conanLogExpParam.keyword;
         if (keyword != null && !keyword.equals("")) {
            JsonHelper.putValue(jsonObject, "keyword", conanLogExpParam.keyword);
         }

         String moduleSource = conanLogExpParam.moduleSource;
         if (moduleSource != null && !moduleSource.equals("")) {
            JsonHelper.putValue(jsonObject, "module_source", conanLogExpParam.moduleSource);
         }

         String browseType = conanLogExpParam.browseType;
         if (browseType != null && !browseType.equals("")) {
            JsonHelper.putValue(jsonObject, "browse_type", conanLogExpParam.browseType);
         }

         // Long durations use the same rule, so a duration of 0 is omitted rather than written as
         // zero.
         long playDuration = conanLogExpParam.playDuration;
         if (playDuration != 0L) {
            JsonHelper.putValue(jsonObject, "play_duration", playDuration);
         }

         String keywordName = conanLogExpParam.keywordName;
         if (keywordName != null && !keywordName.equals("")) {
            JsonHelper.putValue(jsonObject, "keyword_name", conanLogExpParam.keywordName);
         }

         int keywordRank = conanLogExpParam.keywordRank;
         if (keywordRank != 0) {
            JsonHelper.putValue(jsonObject, "keyword_rank", keywordRank);
         }

         String keywordTag = conanLogExpParam.keywordTag;
         if (keywordTag != null && !keywordTag.equals("")) {
            JsonHelper.putValue(jsonObject, "keyword_tag", conanLogExpParam.keywordTag);
         }

         String enterType = conanLogExpParam.enterType;
         if (enterType != null && !enterType.equals("")) {
            JsonHelper.putValue(jsonObject, "enter_type", conanLogExpParam.enterType);
         }

         int taskId = conanLogExpParam.taskId;
         if (taskId != 0) {
            JsonHelper.putValue(jsonObject, "task_id", taskId);
         }

         String taskName = conanLogExpParam.taskName;
         if (taskName != null && !taskName.equals("")) {
            JsonHelper.putValue(jsonObject, "task_name", conanLogExpParam.taskName);
         }

         String popupType = conanLogExpParam.popupType;
         if (popupType != null && !popupType.equals("")) {
            JsonHelper.putValue(jsonObject, "popup_type", conanLogExpParam.popupType);
         }

         String buttonVersion = conanLogExpParam.buttonVersion;
         if (buttonVersion != null && !buttonVersion.equals("")) {
            JsonHelper.putValue(jsonObject, "button_version", conanLogExpParam.buttonVersion);
         }

         // The three String lists are written unconditionally, in the same order parseJson reads
         // them.
         JsonHelper.putValue(jsonObject, "novel_id_list", conanLogExpParam.novelIdList);
         JsonHelper.putValue(jsonObject, "novel_name_list", conanLogExpParam.novelNameList);
         JsonHelper.putValue(jsonObject, "app_package_list", conanLogExpParam.appPackageList);
         String novelId = conanLogExpParam.novelId;
         if (novelId != null && !novelId.equals("")) {
            JsonHelper.putValue(jsonObject, "novel_id", conanLogExpParam.novelId);
         }

         String novelName = conanLogExpParam.novelName;
         if (novelName != null && !novelName.equals("")) {
            JsonHelper.putValue(jsonObject, "novel_name", conanLogExpParam.novelName);
         }

         // is_first_click is written only when true, so false and absent look the same in the
         // output.
         boolean isFirstClick = conanLogExpParam.isFirstClick;
         if (isFirstClick) {
            JsonHelper.putValue(jsonObject, "is_first_click", isFirstClick);
         }

         String pageSource = conanLogExpParam.pageSource;
         if (pageSource != null && !pageSource.equals("")) {
            JsonHelper.putValue(jsonObject, "page_source", conanLogExpParam.pageSource);
         }

         // is_finished is always written, so false appears as an explicit value. This differs from
         // is_first_click above, which is omitted when false.
         JsonHelper.putValue(jsonObject, "is_finished", conanLogExpParam.isFinished);
         String status = conanLogExpParam.status;
         if (status != null && !status.equals("")) {
            JsonHelper.putValue(jsonObject, "status", conanLogExpParam.status);
         }

         String moduleType = conanLogExpParam.moduleType;
         if (moduleType != null && !moduleType.equals("")) {
            JsonHelper.putValue(jsonObject, "module_type", conanLogExpParam.moduleType);
         }

         String buttonName = conanLogExpParam.buttonName;
         if (buttonName != null && !buttonName.equals("")) {
            JsonHelper.putValue(jsonObject, "button_name", conanLogExpParam.buttonName);
         }

         String clickArea = conanLogExpParam.clickArea;
         if (clickArea != null && !clickArea.equals("")) {
            JsonHelper.putValue(jsonObject, "click_area", conanLogExpParam.clickArea);
         }

         // chapter_index and pre_chapter_index are always written, even at 0, matching the
         // explicit 0 defaults used when parsing.
         JsonHelper.putValue(jsonObject, "chapter_index", conanLogExpParam.chapterIndex);
         JsonHelper.putValue(jsonObject, "pre_chapter_index", conanLogExpParam.preChapterIndex);
         long chapterId = conanLogExpParam.chapterId;
         if (chapterId != 0L) {
            JsonHelper.putValue(jsonObject, "chapter_id", chapterId);
         }

         long stayDuration = conanLogExpParam.stayDuration;
         if (stayDuration != 0L) {
            JsonHelper.putValue(jsonObject, "stay_duration", stayDuration);
         }

         int pageNum = conanLogExpParam.pageNum;
         if (pageNum != 0) {
            JsonHelper.putValue(jsonObject, "page_num", pageNum);
         }

         String tipsContent = conanLogExpParam.tipsContent;
         if (tipsContent != null && !tipsContent.equals("")) {
            JsonHelper.putValue(jsonObject, "tips_content", conanLogExpParam.tipsContent);
         }

         String danmakuContent = conanLogExpParam.danmakuContent;
         if (danmakuContent != null && !danmakuContent.equals("")) {
            // Written under the damaku_content key, the same spelling parseJson reads.
            JsonHelper.putValue(jsonObject, "damaku_content", conanLogExpParam.danmakuContent);
         }

         long danmakuContentId = conanLogExpParam.danmakuContentId;
         if (danmakuContentId != 0L) {
            JsonHelper.putValue(jsonObject, "damaku_content_id", danmakuContentId);
         }

         double formerSpeed = conanLogExpParam.formerSpeed;
         // Doubles are compared with != 0.0, so 0.0 and -0.0 are both skipped, while any other
         // value, for example 1.5, is written.
         if (formerSpeed != 0.0) {
            JsonHelper.putValue(jsonObject, "former_speed", formerSpeed);
         }

         double clickSpeed = conanLogExpParam.clickSpeed;
         if (clickSpeed != 0.0) {
            JsonHelper.putValue(jsonObject, "click_speed", clickSpeed);
         }

         double speedDuration = conanLogExpParam.speedDuration;
         if (speedDuration != 0.0) {
            JsonHelper.putValue(jsonObject, "longpress_speed_duration", speedDuration);
         }

         String pageType = conanLogExpParam.pageType;
         if (pageType != null && !pageType.equals("")) {
            JsonHelper.putValue(jsonObject, "page_type", conanLogExpParam.pageType);
         }

         int tubeIndex = conanLogExpParam.tubeIndex;
         if (tubeIndex != 0) {
            JsonHelper.putValue(jsonObject, "tube_index", tubeIndex);
         }

         // This writes tube_num again, now from tubeNum. With episodeNumber 3 and tubeNum 5, both
         // writes run and this one comes last.
         int tubeNum = conanLogExpParam.tubeNum;
         if (tubeNum != 0) {
            JsonHelper.putValue(jsonObject, "tube_num", tubeNum);
         }

         String reportType = conanLogExpParam.reportType;
         if (reportType != null && !reportType.equals("")) {
            JsonHelper.putValue(jsonObject, "report_type", conanLogExpParam.reportType);
         }

         String shareId = conanLogExpParam.shareId;
         if (shareId != null && !shareId.equals("")) {
            JsonHelper.putValue(jsonObject, "share_id", conanLogExpParam.shareId);
         }

         String shareType = conanLogExpParam.shareType;
         if (shareType != null && !shareType.equals("")) {
            JsonHelper.putValue(jsonObject, "share_type", conanLogExpParam.shareType);
         }

         String entrySource = conanLogExpParam.entrySource;
         if (entrySource != null && !entrySource.equals("")) {
            JsonHelper.putValue(jsonObject, "entry_source", conanLogExpParam.entrySource);
         }

         String accountType = conanLogExpParam.accountType;
         if (accountType != null && !accountType.equals("")) {
            JsonHelper.putValue(jsonObject, "account_type", conanLogExpParam.accountType);
         }

         String adSource = conanLogExpParam.adSource;
         if (adSource != null && !adSource.equals("")) {
            JsonHelper.putValue(jsonObject, "ad_source", conanLogExpParam.adSource);
         }

         String statusType = conanLogExpParam.statusType;
         if (statusType != null && !statusType.equals("")) {
            JsonHelper.putValue(jsonObject, "status_type", conanLogExpParam.statusType);
         }

         String styleType = conanLogExpParam.styleType;
         if (styleType != null && !styleType.equals("")) {
            JsonHelper.putValue(jsonObject, "style_type", conanLogExpParam.styleType);
         }

         String loginWrongType = conanLogExpParam.loginWrongType;
         if (loginWrongType != null && !loginWrongType.equals("")) {
            JsonHelper.putValue(jsonObject, "login_wrong_type", conanLogExpParam.loginWrongType);
         }

         String versionNum = conanLogExpParam.versionNum;
         if (versionNum != null && !versionNum.equals("")) {
            JsonHelper.putValue(jsonObject, "version_num", conanLogExpParam.versionNum);
         }

         String listModule = conanLogExpParam.listModule;
         if (listModule != null && !listModule.equals("")) {
            JsonHelper.putValue(jsonObject, "list_module", conanLogExpParam.listModule);
         }

         int tabId = conanLogExpParam.tabId;
         if (tabId != 0) {
            JsonHelper.putValue(jsonObject, "tab_id", tabId);
         }

         String tabPosition = conanLogExpParam.tabPosition;
         if (tabPosition != null && !tabPosition.equals("")) {
            JsonHelper.putValue(jsonObject, "tab_position", conanLogExpParam.tabPosition);
         }

         String extraParams = conanLogExpParam.extraParams;
         if (extraParams != null && !extraParams.equals("")) {
            JsonHelper.putValue(jsonObject, "extra_params", conanLogExpParam.extraParams);
         }

         String actorId = conanLogExpParam.actorId;
         if (actorId != null && !actorId.equals("")) {
            JsonHelper.putValue(jsonObject, "actor_id", conanLogExpParam.actorId);
         }

         String actorName = conanLogExpParam.actorName;
         if (actorName != null && !actorName.equals("")) {
            JsonHelper.putValue(jsonObject, "actor_name", conanLogExpParam.actorName);
         }

         JsonHelper.putValue(jsonObject, "actor_id_list", conanLogExpParam.actorIdList);
         JsonHelper.putValue(jsonObject, "actor_name_list", conanLogExpParam.actorNameList);
         String moduleStatus = conanLogExpParam.moduleStatus;
         if (moduleStatus != null && !moduleStatus.equals("")) {
            JsonHelper.putValue(jsonObject, "module_status", conanLogExpParam.moduleStatus);
         }

         String contentType = conanLogExpParam.contentType;
         if (contentType != null && !contentType.equals("")) {
            JsonHelper.putValue(jsonObject, "content_type", conanLogExpParam.contentType);
         }

         long liveStreamId = conanLogExpParam.liveStreamId;
         if (liveStreamId != 0L) {
            JsonHelper.putValue(jsonObject, "live_stream_id", liveStreamId);
         }

         String pagePlacement = conanLogExpParam.pagePlacement;
         if (pagePlacement != null && !pagePlacement.equals("")) {
            JsonHelper.putValue(jsonObject, "page_placement", conanLogExpParam.pagePlacement);
         }

         String posId = conanLogExpParam.posId;
         if (posId != null && !posId.equals("")) {
            JsonHelper.putValue(jsonObject, "pos_id", conanLogExpParam.posId);
         }

         // ecpm is omitted at 0, while failed_ecpm below is a string and is omitted only when
         // empty.
         long ecpm = conanLogExpParam.ecpm;
         if (ecpm != 0L) {
            JsonHelper.putValue(jsonObject, "ecpm", ecpm);
         }

         String sessionId = conanLogExpParam.sessionId;
         if (sessionId != null && !sessionId.equals("")) {
            JsonHelper.putValue(jsonObject, "session_id", conanLogExpParam.sessionId);
         }

         String funTitle = conanLogExpParam.funTitle;
         if (funTitle != null && !funTitle.equals("")) {
            // The field funTitle is written under the key func_title.
            JsonHelper.putValue(jsonObject, "func_title", conanLogExpParam.funTitle);
         }

         int bannerIndex = conanLogExpParam.bannerIndex;
         if (bannerIndex != 0) {
            JsonHelper.putValue(jsonObject, "banner_index", bannerIndex);
         }

         long playListId = conanLogExpParam.playListId;
         if (playListId != 0L) {
            JsonHelper.putValue(jsonObject, "play_list_id", playListId);
         }

         String internalFlowTubeId = conanLogExpParam.internalFlowTubeId;
         if (internalFlowTubeId != null && !internalFlowTubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "internal_flow_tube_id", conanLogExpParam.internalFlowTubeId);
         }

         String failedEcpm = conanLogExpParam.failedEcpm;
         if (failedEcpm != null && !failedEcpm.equals("")) {
            JsonHelper.putValue(jsonObject, "failed_ecpm", conanLogExpParam.failedEcpm);
         }

         double discountFactor = conanLogExpParam.discountFactor;
         if (discountFactor != 0.0) {
            JsonHelper.putValue(jsonObject, "discount_factor", discountFactor);
         }

         int unlockSize = conanLogExpParam.unlockSize;
         if (unlockSize != 0) {
            // The field unlockSize is written under unlock_tube_numbers.
            JsonHelper.putValue(jsonObject, "unlock_tube_numbers", unlockSize);
         }

         String screenType = conanLogExpParam.screenType;
         if (screenType != null && !screenType.equals("")) {
            JsonHelper.putValue(jsonObject, "screen_type", conanLogExpParam.screenType);
         }

         String commonCardType = conanLogExpParam.commonCardType;
         if (commonCardType != null && !commonCardType.equals("")) {
            // Written under the camel-case key commonCardType, as parseJson reads it.
            JsonHelper.putValue(jsonObject, "commonCardType", conanLogExpParam.commonCardType);
         }

         int height = conanLogExpParam.height;
         if (height != 0) {
            JsonHelper.putValue(jsonObject, "height", height);
         }

         int width = conanLogExpParam.width;
         if (width != 0) {
            JsonHelper.putValue(jsonObject, "width", width);
         }

         String displayType = conanLogExpParam.displayType;
         if (displayType != null && !displayType.equals("")) {
            JsonHelper.putValue(jsonObject, "display_type", conanLogExpParam.displayType);
         }

         String pushType = conanLogExpParam.pushType;
         if (pushType != null && !pushType.equals("")) {
            JsonHelper.putValue(jsonObject, "push_type", conanLogExpParam.pushType);
         }

         String toastText = conanLogExpParam.toastText;
         if (toastText != null && !toastText.equals("")) {
            JsonHelper.putValue(jsonObject, "toast_text", conanLogExpParam.toastText);
         }

         int selectSource = conanLogExpParam.selectSource;
         if (selectSource != 0) {
            // The field selectSource is written under selection_source.
            JsonHelper.putValue(jsonObject, "selection_source", selectSource);
         }

         String xifanVisitorId = conanLogExpParam.xifanVisitorId;
         if (xifanVisitorId != null && !xifanVisitorId.equals("")) {
            JsonHelper.putValue(jsonObject, "xifan_visitor_id", conanLogExpParam.xifanVisitorId);
         }

         String randomRequestId = conanLogExpParam.randomRequestId;
         if (randomRequestId != null && !randomRequestId.equals("")) {
            JsonHelper.putValue(jsonObject, "random_request_id", conanLogExpParam.randomRequestId);
         }

         int awardTaskName = conanLogExpParam.awardTaskName;
         if (awardTaskName != 0) {
            JsonHelper.putValue(jsonObject, "award_task_name", awardTaskName);
         }

         JsonHelper.putValue(jsonObject, "coins_value_hit_rules", conanLogExpParam.coinsValueHitRules);
         JsonHelper.putValue(jsonObject, "client_task_neo_detail", conanLogExpParam.clientTaskNeoDetail);
         String taskValueProcess = conanLogExpParam.taskValueProcess;
         if (taskValueProcess != null && !taskValueProcess.equals("")) {
            JsonHelper.putValue(jsonObject, "task_value_process", conanLogExpParam.taskValueProcess);
         }

         String requestExternalAdvertisingId = conanLogExpParam.requestExternalAdvertisingId;
         if (requestExternalAdvertisingId != null && !requestExternalAdvertisingId.equals("")) {
            JsonHelper.putValue(jsonObject, "request_external_advertising_id", conanLogExpParam.requestExternalAdvertisingId);
         }

         int episodes = conanLogExpParam.episodes;
         if (episodes != 0) {
            JsonHelper.putValue(jsonObject, "episodes", episodes);
         }

         String cardStatus = conanLogExpParam.cardStatus;
         if (cardStatus != null && !cardStatus.equals("")) {
            JsonHelper.putValue(jsonObject, "card_status", conanLogExpParam.cardStatus);
         }

         // tube_info receives the list of LiteTubeInfo objects itself, not JSON built here. How
         // each item is turned into JSON is left to JsonHelper.putValue.
         JsonHelper.putValue(jsonObject, "tube_info", conanLogExpParam.tubeInfo);
         String lableText = conanLogExpParam.lableText;
         if (lableText != null && !lableText.equals("")) {
            JsonHelper.putValue(jsonObject, "lable_text", conanLogExpParam.lableText);
         }

         String isFullScreen = conanLogExpParam.isFullScreen;
         if (isFullScreen != null && !isFullScreen.equals("")) {
            JsonHelper.putValue(jsonObject, "is_full_screen", conanLogExpParam.isFullScreen);
         }

         String slideDirection = conanLogExpParam.slideDirection;
         if (slideDirection != null && !slideDirection.equals("")) {
            JsonHelper.putValue(jsonObject, "slide_direction", conanLogExpParam.slideDirection);
         }

         boolean isBaseOrExp = conanLogExpParam.isBaseOrExp;
         if (isBaseOrExp) {
            // is_base_or_exp follows the true-only rule for booleans.
            JsonHelper.putValue(jsonObject, "is_base_or_exp", isBaseOrExp);
         }

         String realConvertClick = conanLogExpParam.realConvertClick;
         if (realConvertClick != null && !realConvertClick.equals("")) {
            JsonHelper.putValue(jsonObject, "real_convert_click", conanLogExpParam.realConvertClick);
         }

         String recoTubeId = conanLogExpParam.recoTubeId;
         if (recoTubeId != null && !recoTubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "reco_tube_id", conanLogExpParam.recoTubeId);
         }

         String recoTubeName = conanLogExpParam.recoTubeName;
         if (recoTubeName != null && !recoTubeName.equals("")) {
            JsonHelper.putValue(jsonObject, "reco_tube_name", conanLogExpParam.recoTubeName);
         }

         String stateTransition = conanLogExpParam.stateTransition;
         if (stateTransition != null && !stateTransition.equals("")) {
            JsonHelper.putValue(jsonObject, "state_transition", conanLogExpParam.stateTransition);
         }

         String videoButton = conanLogExpParam.videoButton;
         if (videoButton != null && !videoButton.equals("")) {
            JsonHelper.putValue(jsonObject, "video_button", conanLogExpParam.videoButton);
         }

         String serialId = conanLogExpParam.serialId;
         if (serialId != null && !serialId.equals("")) {
            JsonHelper.putValue(jsonObject, "serial_id", conanLogExpParam.serialId);
         }

         // tag_ids and tag_names are written unconditionally, like the other lists.
         JsonHelper.putValue(jsonObject, "tag_ids", conanLogExpParam.tagIds);
         JsonHelper.putValue(jsonObject, "tag_names", conanLogExpParam.tagNames);
         String gameId = conanLogExpParam.gameId;
         if (gameId != null && !gameId.equals("")) {
            JsonHelper.putValue(jsonObject, "game_id", conanLogExpParam.gameId);
         }

         String gameName = conanLogExpParam.gameName;
         if (gameName != null && !gameName.equals("")) {
            JsonHelper.putValue(jsonObject, "game_name", conanLogExpParam.gameName);
         }

         String popularityLabel = conanLogExpParam.popularityLabel;
         if (popularityLabel != null && !popularityLabel.equals("")) {
            JsonHelper.putValue(jsonObject, "popularity_label", conanLogExpParam.popularityLabel);
         }

         long playGameDuration = conanLogExpParam.playGameDuration;
         if (playGameDuration != 0L) {
            JsonHelper.putValue(jsonObject, "play_game_duration", playGameDuration);
         }

         // switch_direction is the last key written, and it is omitted when empty.
         String switchDirection = conanLogExpParam.switchDirection;
         if (switchDirection != null && !switchDirection.equals("")) {
            JsonHelper.putValue(jsonObject, "switch_direction", conanLogExpParam.switchDirection);
         }

         // When jsonObject was non-null, this is the same instance the caller passed in, so the
         // caller may ignore the return value or chain on it.
         return jsonObject;
      }
   }

   /**
    * Always targets a new JSONObject. After its own PatchProxy check with tag "3", it passes null
    * to the two-argument toJson, which creates the object. If PatchProxy answers the two-argument
    * call, that answer is what is returned here.
    */
   @Override
   public JSONObject toJson(ConanLogExpParam conanLogExpParam) {
      Object result = PatchProxy.applyOneRefs(conanLogExpParam, this, ConanLogExpParamHolder.class, "3");
      if (result != PatchProxyResult.class) {
         return (JSONObject) result;
      } else {
         return toJson(conanLogExpParam, null);
      }
   }
}
