package com.kwai.theater.framework.core.response.model;

import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;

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
    private String mKwaiOriginalJson;

    public List<AdTemplate> getAdTemplateList() {
        return mAdTemplateList;
    }

    public void setAdTemplateList(List<AdTemplate> adTemplateList) {
        mAdTemplateList = adTemplateList == null ? new ArrayList<AdTemplate>() : adTemplateList;
    }

    /** The first template, or null when the result holds none. */
    public AdTemplate getFirstAdTemplate() {
        return mAdTemplateList.isEmpty() ? null : mAdTemplateList.get(0);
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
