/*
 * Bundles the parameters of a slide ad: a RecAdParam, a callback string, a business context string
 * and the isFromIaaAd flag. Instances come from obtain() and are filled through chained setters
 * that each return this, as in SlideAdParam.obtain().setCallbackParam(c).setBizContext(b). The
 * interface getters then read the fields back.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.ISlideAdParam;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.RecAdParam;

import java.io.Serializable;

@KsJson
public class SlideAdParam extends BaseJsonParse implements Serializable, ISlideAdParam {

    private static final long serialVersionUID = 8975669168105598316L;

    public RecAdParam mRecAdParam;
    // 保存返回的callback对象
    public String callbackParam = "";

    /**
     * Both strings start non-null, so their getters never return null unless a setter is given
     * null.
     */
    public String bizContext = ""; //激励广告激励内容信息
    public boolean isFromIaaAd = false;


    /**
     * Makes a new instance on each call; nothing is pooled or reused.
     */
    public static SlideAdParam obtain() {
        return new SlideAdParam();
    }

    public SlideAdParam setCallbackParam(String callbackParam) {
        this.callbackParam = callbackParam;
        return this;
    }

    public SlideAdParam setBizContext(String bizContext) {
        this.bizContext = bizContext;
        return this;
    }

    /**
     * Sets the same flag that isFromIaaAd() returns; it defaults to false.
     */
    public SlideAdParam setFormIAAAd(boolean isFromIaaAd) {
        this.isFromIaaAd = isFromIaaAd;
        return this;
    }

    @Override
    public boolean isFromIaaAd() {
        return this.isFromIaaAd;
    }

    @Override
    public String getBizContext() {
        return this.bizContext;
    }

    @Override
    public String getCallbackParam() {
        return this.callbackParam;
    }
}
