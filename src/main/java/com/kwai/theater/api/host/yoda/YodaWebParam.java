/*
 * Carries the settings for opening a web page: URL, title, extra parameters, half-page display and
 * two merchant flags. Instances come only from obtain(), and appendParam and every setter return
 * the same object so calls chain, e.g. obtain().setUrl(u).setHalfPage(true).
 */
package com.kwai.theater.api.host.yoda;

import androidx.annotation.Keep;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class YodaWebParam implements Serializable {

    /**
     * Fixed so serialized instances stay readable; changing it makes previously serialized objects
     * fail to deserialize.
     */
    private static final long serialVersionUID = 4707082440479087836L;

    /**
     * 网页的 URL
     */
    public String url;
    public String title;
    public Map<String, Object> paramMap;

    /**
     * 半屏弹出
     */
    public boolean isHalfPage;
    public boolean openMerchant;

    public boolean useMerchantConfig;


    /**
     * Private so obtain() is the only way to build one; paramMap starts as an empty map here
     * unless PatchProxy handles the call.
     */
    private YodaWebParam() {
        if (PatchProxy.applyVoid(this, YodaWebParam.class, "1")) {
            return;
        }
        paramMap = new HashMap<>();
    }

    public static YodaWebParam obtain() {
        Object result = PatchProxy.apply(null, YodaWebParam.class, "2");
        if (result != PatchProxyResult.class) {
            return (YodaWebParam) result;
        }
        return new YodaWebParam();
    }


    /**
     * Puts into paramMap, so a repeated key replaces the earlier value.
     */
    public YodaWebParam appendParam(String key, Object value) {
        Object result = PatchProxy.applyTwoRefs(key, value, this, YodaWebParam.class, "3");
        if (result != PatchProxyResult.class) {
            return (YodaWebParam) result;
        }
        paramMap.put(key, value);

        return this;
    }

    public YodaWebParam setHalfPage(boolean halfPage) {
        isHalfPage = halfPage;
        return this;
    }


    public YodaWebParam setOpenMerchant(boolean openMerchant) {
        this.openMerchant = openMerchant;
        return this;
    }

    public YodaWebParam setTitle(String title) {
        this.title = title;
        return this;
    }

    public YodaWebParam setUrl(String url) {
        this.url = url;
        return this;
    }

    public YodaWebParam setUseMerchantConfig(boolean useMerchantConfig) {
        this.useMerchantConfig = useMerchantConfig;
        return this;
    }


}
