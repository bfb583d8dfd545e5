/*
 * Serializable @KsJson model for a set of tags: a primary tag's type, text, background and start
 * and end colors, a scene string, and separate free and sales ComprehensiveTagDetail entries. Only
 * the scene and the two detail tags are exposed through IComprehensiveTagInfo; the other fields
 * are read directly.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IComprehensiveTagDetail;
import com.kwai.kmp.sdk.models.IComprehensiveTagInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class ComprehensiveTagInfo extends BaseJsonParse implements Serializable, IComprehensiveTagInfo {
    private static final long serialVersionUID = -3034543550368774764L;

    //Integer: 详情文案
    //100：NEW
    //101：VIP
    //102：Free
    //103：专享剧
    public int tagType;
    public String tagText;
    public String tagBgUrl;
    public String tagStartColor;
    public String tagEndColor;
    @TubeTagScene
    public String tagScene;

    public ComprehensiveTagDetail freeTag;
    public ComprehensiveTagDetail salesTag;

    @Override
    public IComprehensiveTagDetail getFreeTag() {
        return freeTag;
    }

    @Override
    public IComprehensiveTagDetail getSalesTag() {
        return salesTag;
    }

    @Override
    public String getTagScene() {
        return tagScene;
    }
}
