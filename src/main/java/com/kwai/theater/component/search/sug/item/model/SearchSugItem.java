/*
 * Model for one search-suggestion row. It holds the suggested word, the character positions to
 * highlight, the highlight color, optional tag text and type, the row's 1-based list position, and
 * whether its exposure has been logged. parseJson hands all parsing to the base class.
 * SearchSugListData sets the position after parsing, and the row presenter sets the showed flag.
 */
package com.kwai.theater.component.search.sug.item.model;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.utility.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

@KsJson
public class SearchSugItem extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 492371238604698855L;
    public List<Integer> mHintPosList;

    public int mPosition;
    public String mHintColor;

    /**
     * Set to true once the exposure has been reported, so each item object reports its show at
     * most once.
     */
    public boolean mIsShowed;

    public String mSearchWord;

    public String mSugTagText;

    public int mSugTagType;

    public SearchSugItem() {
        // Default highlight color, kept when the parsed data supplies none.
        mHintColor = "#FF7600";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SearchSugItem that = (SearchSugItem) obj;
        // Equality depends only on mSearchWord, so two items with null words are equal. Hint
        // positions, tag and position are ignored.
        return (mSearchWord != null || that.mSearchWord == null) &&
                (mSearchWord == null || mSearchWord.equals(that.mSearchWord));
    }

    public SpannableStringBuilder getKeyword() {
        // The constructor's default color is also passed here as getSafeColor's second argument.
        int color = StringUtil.getSafeColor(mHintColor, "#FF7600");
        return StringUtil.getHighlightString(this.mSearchWord, color, this.mHintPosList);
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isShowed(){
        return mIsShowed;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setShowed(boolean showed){
        mIsShowed = showed;
    }
}
