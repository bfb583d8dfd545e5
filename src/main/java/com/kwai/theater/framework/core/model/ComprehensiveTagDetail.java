/*
 * Serializable @KsJson model for how one tag is displayed: type, text, background image URL,
 * colors including a start and end pair, a word, and a show type. The IComprehensiveTagDetail
 * getters return these public fields unchanged, so the interface gives a read-only view of the
 * parsed data.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IComprehensiveTagDetail;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class ComprehensiveTagDetail extends BaseJsonParse implements Serializable, IComprehensiveTagDetail {
    private static final long serialVersionUID = -2014511513829644163L;

    public int tagType;
    public String tagText;
    public String tagBgUrl;
    public String tagColor;
    public String tagStartColor;
    public String tagEndColor;
    public String tagWord;
    /**
     * Its values 0, 1 and 2 match the ComprehensiveTagShowTypeEnum constants NONE, LABEL and
     * TEXT_VIEW.
     */
    public int tagShowType;//0.不展示 1.label 2.文本


    @Override
    public int getTagShowType() {
        return tagShowType;
    }

    @Override
    public int getTagType() {
        return tagType;
    }

    @Override
    public String getTagText() {
        return tagText;
    }

    @Override
    public String getTagBgUrl() {
        return tagBgUrl;
    }

    @Override
    public String getTagColor() {
        return tagColor;
    }

    @Override
    public String getTagStartColor() {
        return tagStartColor;
    }


    @Override
    public String getTagEndColor() {
        return tagEndColor;
    }

    @Override
    public String getTagWord() {
        return tagWord;
    }
}
