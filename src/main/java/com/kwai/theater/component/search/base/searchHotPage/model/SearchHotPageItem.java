/*
 * Models one module of the search hot page, read from JSON. After the public fields are parsed,
 * afterParseJson turns the boards array into TubeInfo entries or SearchHotTagInfo entries
 * according to type. The constructor creates all three lists as non-null empty lists and sets a
 * default boarderColor. ITEM_PLACEHOLDER is one shared instance built with those defaults. The
 * position field is only reached through its getter and setter.
 */
package com.kwai.theater.component.search.base.searchHotPage.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class SearchHotPageItem extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -5996456767887777332L;
    /**
     * One instance for all users, so its public fields and lists are common to every place that
     * holds it.
     */
    public static final SearchHotPageItem ITEM_PLACEHOLDER = new SearchHotPageItem();
    public int type;
    public String name;
    public String bgColor;
    public String highlightColor;
    public String titleIcon;
    public String boarderColor;
    public List<Integer> titleRelateIndex;
    public List<SearchHotTagInfo> tagList;
    public List<TubeInfo> tubeList;
    private int mPosition;

    public SearchHotPageItem() {
        if (PatchProxy.applyVoid(this, SearchHotPageItem.class, "1")) {
            return;
        }
        this.boarderColor = "FE3666";
        // The lists start empty rather than null, and parsing appends to them, so entries already
        // present are kept.
        this.titleRelateIndex = new ArrayList<>();
        this.tagList = new ArrayList<>();
        this.tubeList = new ArrayList<>();
    }

    @Override // com.kwai.theater.framework.core.json.BaseJsonParse
    public void afterParseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, SearchHotPageItem.class, "2")) {
            return;
        }
        super.afterParseJson(json);
        JSONArray boards = json.optJSONArray("boards");
        // type is read from the field, so the field must already hold the parsed value when this
        // hook runs; any type outside 1 to 5 leaves both lists untouched.
        int type = this.type;
        // Types 1, 3 and 4 carry tubes; types 2 and 5 carry tags
        if (type == 1 || type == 3 || type == 4) {
            // A missing or empty boards array adds nothing, and null entries are skipped. Example:
            // type 4 with boards [a, null, b] appends two tubes, built from a and b.
            if (boards != null && boards.length() > 0) {
                for (int index = 0; index < boards.length(); index++) {
                    JSONObject boardItem = boards.optJSONObject(index);
                    if (boardItem != null) {
                        TubeInfo tube = new TubeInfo();
                        tube.parseJson(boardItem);
                        // llsid comes from the enclosing item object, not from the board entry, so
                        // every tube in this module gets the same value.
                        tube.llsid = json.optLong("llsid");
                        this.tubeList.add(tube);
                    }
                }
            }
            return;
        }
        if (type == 2 || type == 5) {
            if (boards != null && boards.length() > 0) {
                for (int index = 0; index < boards.length(); index++) {
                    JSONObject boardItem = boards.optJSONObject(index);
                    if (boardItem != null) {
                        SearchHotTagInfo searchHotTagInfo = new SearchHotTagInfo();
                        // Tags get no llsid; each board entry is parsed on its own into a new
                        // SearchHotTagInfo.
                        searchHotTagInfo.parseJson(boardItem);
                        this.tagList.add(searchHotTagInfo);
                    }
                }
            }
        }
    }

    public int getPosition() {
        return this.mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
