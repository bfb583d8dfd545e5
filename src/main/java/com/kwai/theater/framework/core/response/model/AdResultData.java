package com.kwai.theater.framework.core.response.model;

import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an ad request: the templates of the union (adType 1) response, or the one ad of a
 * kwai (adType 2) or third-party response that the request loaded.
 */
public class AdResultData extends BaseResultData {
    private static final long serialVersionUID = 1L;

    public int adType;
    private List<AdTemplate> mAdTemplateList = new ArrayList<>();
    public KwaiAdInfo mKwaiAdInfo;
    public ThirdAdInfo mThirdAdInfo;
    /** Whether this ad was loaded ahead into the splash cache rather than for the current show. */
    public boolean isCache;
    /** The jump source of the slide page that shows the ad's card (where the viewer came from). */
    public int mJumpSource;
    private String mKwaiOriginalJson;
    private SceneImpl mAdScene;

    public AdResultData() {
    }

    /** A result for the ad request of {@code scene}: its templates take the scene's posId. */
    public AdResultData(SceneImpl scene) {
        mAdScene = scene;
    }

    /** Reads an ad response (the base fields, adType and the impAdInfo templates). */
    public static AdResultData createFromResponseJson(String json, SceneImpl scene) throws JSONException {
        AdResultData data = new AdResultData(scene);
        data.parseJson(new JSONObject(json));
        return data;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        adType = json.optInt("adType", adType);
        JSONArray array = json.optJSONArray("impAdInfo");
        if (array == null) {
            return;
        }
        List<AdTemplate> templates = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AdTemplate template = new AdTemplate();
            template.parseJson(array.optJSONObject(i));
            if (mAdScene != null) {
                template.posId = mAdScene.getPosId();
                template.adStyle = mAdScene.getAdStyle();
            }
            templates.add(template);
        }
        mAdTemplateList = templates;
    }

    public List<AdTemplate> getAdTemplateList() {
        return mAdTemplateList;
    }

    public void setAdTemplateList(List<AdTemplate> adTemplateList) {
        mAdTemplateList = adTemplateList == null ? new ArrayList<AdTemplate>() : adTemplateList;
    }

    /**
     * Whether the result holds no ad to show: no union template and no third-party ad (a Kwai ad,
     * which comes as its own info, is told apart by its adType).
     */
    public boolean isAdResultDataEmpty() {
        return mAdTemplateList.isEmpty() && mThirdAdInfo == null;
    }

    /** The first template, or null when the result holds none. */
    public AdTemplate getFirstAdTemplate() {
        return mAdTemplateList.isEmpty() ? null : mAdTemplateList.get(0);
    }

    /** The position the ad was asked for: the Kwai ad's, else the first template's, else the scene's. */
    public long getPosId() {
        if (mKwaiAdInfo != null && mKwaiAdInfo.adBaseInfo != null) {
            return mKwaiAdInfo.adBaseInfo.posId;
        }
        AdTemplate template = getFirstAdTemplate();
        if (template != null) {
            return template.posId;
        }
        return mAdScene != null ? mAdScene.getPosId() : 0L;
    }

    public KwaiAdInfo getKwaiAdInfo() {
        return mKwaiAdInfo;
    }

    public void setKwaiAdInfo(KwaiAdInfo kwaiAdInfo) {
        mKwaiAdInfo = kwaiAdInfo;
    }

    public ThirdAdInfo getThirdAdInfo() {
        return mThirdAdInfo;
    }

    /** The discount on the ad's bid, which its union ad info carries (1, none, without one). */
    public double getDiscountFactor() {
        return mThirdAdInfo != null ? mThirdAdInfo.discountFactor : 1d;
    }

    public void setThirdAdInfo(ThirdAdInfo thirdAdInfo) {
        mThirdAdInfo = thirdAdInfo;
    }

    public String getKwaiOriginalJson() {
        return mKwaiOriginalJson;
    }

    public void setKwaiOriginalJson(String kwaiOriginalJson) {
        mKwaiOriginalJson = kwaiOriginalJson;
    }
}
