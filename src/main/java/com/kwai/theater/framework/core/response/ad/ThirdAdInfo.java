/*
 * Holds the data for one third-party ad: its price (ecpm and discount factors), creative text and
 * media URLs, request ids, and a free-form adExt string map. It is read and written as JSON
 * through the KsJson annotation and the BaseJsonParse base, and it is also Java-Serializable.
 * toJson adds adExt as a nested object, and toString prints a readable summary. createAdResultData
 * wraps the ad in an AdResultData under a new session id.
 */
package com.kwai.theater.framework.core.response.ad;

import android.view.View;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@KsJson
public class ThirdAdInfo extends BaseJsonParse implements Serializable {
    /**
     * Keep this value fixed so that instances serialized earlier can still be deserialized.
     */
    private static final long serialVersionUID = 2924976991808003051L;
    public long photoId;
    public int adType;
    /**
     * Transient fields such as this SDK ad object, the load-ad objects and customPlayerView are
     * skipped by Java serialization, so a deserialized copy has them null (or zero for
     * mKwaiAdLlsid).
     */
    public transient IBaseNativeAd nativeAd;
    public String adTypeStr;
    public long ecpm;
    public double ecpmDiscountMultiply;
    public String title;
    public String desc;
    public boolean isDownloadAd;
    public boolean isLiveAd;
    public String buttonText;
    public String sessionId;
    public String iconUrl;
    public String imageUrl;
    public double videoDuration;
    public String videoUrl;
    public long creativeId;
    public String posId;
    public long llsid;
    /** The llsid of the Kwai ad this union ad was bid against (its ad scene's "kwaiAdLlsid" extra), set when it fills a feed slot. */
    public transient long mKwaiAdLlsid;
    /**
     * Defaults to 1 so the price is left unscaled unless parsing supplies another factor.
     */
    public double discountFactor = 1d;
    public String source = "";
    /**
     * Starts as an empty map; toJson and toString both iterate it without a null check.
     */
    public Map<String,String> adExt = new HashMap<>();
    public transient Object bqtLoadAdClass;
    public transient Object csjLoadAdClass;
    public transient Object ylhLoadAdClass;
    public transient Object sigmobLoadAdClass;
    public String requestExternalAdvertisingId = "";
    public int imageWidth;
    public int imageHeight;

    public transient View customPlayerView;


    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        // super.toJson builds the object from the annotated fields, and adExt is then written as a
        // nested JSON object of its string pairs.
        JsonHelper.putValue(jsonObject, "adExt", new JSONObject(adExt));
        return jsonObject;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder adExtBuilder = new StringBuilder();
        for (Map.Entry<String,String> entry : adExt.entrySet()) {
            adExtBuilder.append(entry.getKey());
            adExtBuilder.append(": ");
            adExtBuilder.append(entry.getValue());
            adExtBuilder.append(", ");
        }
        // Drops the trailing ", " left by the loop: {a=1} builds "a: 1, " (length 6), which is cut
        // to "a: 1". An empty map has length 0, so nothing is cut.
        if (adExtBuilder.length() > 2) {
            adExtBuilder.setLength(adExtBuilder.length() - 2);
        }
        return "ThirdUnionFeedAdData{" +
                "ecpm=" + ecpm +
                ", ecpmDiscountMultiply=" + ecpmDiscountMultiply +
                ", adTypeStr=" + adTypeStr +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", isDownloadAd=" + isDownloadAd +
                ", buttonText='" + buttonText + '\'' +
                ", adType=" + adType +
                ", sessionId='" + sessionId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoUrl='" + videoUrl + '\'' +
                ", bqtLoadAdClass=" + (bqtLoadAdClass == null ? null : bqtLoadAdClass) +
                ", csjLoadAdClass=" + (csjLoadAdClass == null ? null : csjLoadAdClass) +
                ", ylhLoadAdClass=" + (ylhLoadAdClass == null ? null : ylhLoadAdClass) +
                ", photoId=" + photoId +
                ", adExt={" + adExtBuilder +
                '}' +'}';
    }

    public AdResultData createAdResultData() {
        AdResultData adResultData = new AdResultData();
        // Each call replaces this instance's sessionId with a new random UUID, so two calls give
        // two different ids.
        sessionId = UUID.randomUUID().toString();
        adResultData.setThirdAdInfo(this);
        adResultData.adType = adType;
        return adResultData;
    }
}
