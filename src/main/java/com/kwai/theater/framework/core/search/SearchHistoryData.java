package com.kwai.theater.framework.core.search;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/** One searched word of a page's search history: the word, when it was last searched and how often. */
@KsJson
public class SearchHistoryData extends BaseJsonParse implements ISearchHisData, Serializable {
    private static final long serialVersionUID = 1L;

    public String mSearchWord;
    public long mSearchTime;
    public int mSearchCount;

    private int mPosition;
    private boolean mIsEditStatus;
    private boolean mShowed;

    @Override
    public int getHisDataType() {
        return 0;
    }

    @Override
    public String getKeyword() {
        return mSearchWord;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public boolean getIsEditorStatus() {
        return mIsEditStatus;
    }

    @Override
    public void setIsEditStatus(boolean isEdit) {
        mIsEditStatus = isEdit;
    }

    @Override
    public boolean isShowed() {
        return mShowed;
    }

    @Override
    public void setShowed(boolean showed) {
        mShowed = showed;
    }
}
