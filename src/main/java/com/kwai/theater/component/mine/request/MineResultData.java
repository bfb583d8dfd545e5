/*
 * Holds the mine page response that MineRefreshPresenter stores in the shared context. parseJson
 * decrypts the data field, reads it as a JSON object and fills the tube lists, account and creator
 * details, order setting, prime tabs, banner and latest favorite time. toJson writes the two tube
 * lists, both inspire account objects and tubeUserInfo on top of the base fields. The lists,
 * tubeUserInfo, orderSetting and bannerInfo start as empty objects, so a missing key leaves
 * defaults, while the inspire and pugc objects stay null until their keys appear.
 */
package com.kwai.theater.component.mine.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.mine.model.UserHomeShopOrderSetting;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.BannerInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfoV2;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.model.PugcTubeStatistic;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineResultData extends BaseResultData {

    private static final long serialVersionUID = -6621738550918998554L;

    public List<TubeInfo> historyTubes = new ArrayList<>();

    public List<TubeInfo> collectTubes = new ArrayList<>();

    /**
     * Starts as an empty object; parseJson replaces it only when tubeUserInfo is present, so a
     * missing key keeps this default.
     */
    public TubeUserInfo tubeUserInfo = new TubeUserInfo();
    /**
     * Unlike the other objects, parseJson fills this instance in place instead of replacing it.
     */
    public UserHomeShopOrderSetting orderSetting = new UserHomeShopOrderSetting();
    public InspireAccountInfo inspireAccountInfo;

    public InspireAccountInfoV2 inspireAccountInfoV2;
    public boolean enablePugcCreate;
    public PugcTubeStatistic pugcTubeStatistic;
    public PugcVerifyDetail pugcVerifyDetail;
    public BannerInfo bannerInfo;
    /**
     * Read from the latestFavoriteTime key and 0 when absent; MineRefreshPresenter passes it on in
     * MinePageRefreshEvent.
     */
    public long lastFavoriteTime;
    public List<PrimeTab> primePosition;
    public MineResultData() {
        primePosition = new ArrayList<>();
        bannerInfo = new BannerInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        // The base fields are parsed first; the tube loops below copy the inherited llsid onto
        // each item.
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }

        try {
            String strData = jsonObject.optString("data");
            strData = EncryptHelper.getResponseData(strData);
            // An empty decrypted string skips all parsing and leaves every field at its default;
            // text that is not a JSON object throws and is logged below.
            if (!TextUtils.isEmpty(strData)) {
                JSONObject dataJson = new JSONObject(strData);
                JSONArray jsonList = dataJson.optJSONArray("historyTubes");
                // Items are appended, not swapped in, so parsing into an instance that already
                // holds tubes adds to them; entries that are not objects are skipped.
                if (jsonList != null && jsonList.length() > 0) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject itemJson = jsonList.optJSONObject(i);
                        if (itemJson != null) {
                            TubeInfo tubeInfoTmp = new TubeInfo();
                            tubeInfoTmp.parseJson(itemJson);
                            tubeInfoTmp.llsid = llsid;
                            historyTubes.add(tubeInfoTmp);
                        }
                    }
                }
                JSONArray collectJsonList = dataJson.optJSONArray("collectTubes");
                if (collectJsonList != null && collectJsonList.length() > 0) {
                    for (int i = 0; i < collectJsonList.length(); i++) {
                        JSONObject itemJson = collectJsonList.optJSONObject(i);
                        if (itemJson != null) {
                            TubeInfo tubeInfoTmp = new TubeInfo();
                            tubeInfoTmp.parseJson(itemJson);
                            tubeInfoTmp.llsid = llsid;
                            collectTubes.add(tubeInfoTmp);
                        }
                    }
                }
                JSONObject inspireAccountInfoJson = dataJson.optJSONObject("inspireAccountInfo");
                if (inspireAccountInfoJson != null) {
                    inspireAccountInfo = new InspireAccountInfo();
                    inspireAccountInfo.parseJson(inspireAccountInfoJson);
                }

                JSONObject inspireAccountInfoV2Json = dataJson.optJSONObject("inspireAccountInfoV2");
                if (inspireAccountInfoV2Json != null) {
                    inspireAccountInfoV2 = new InspireAccountInfoV2();
                    inspireAccountInfoV2.parseJson(inspireAccountInfoV2Json);
                }

                JSONObject tubeUserInfoJson = dataJson.optJSONObject("tubeUserInfo");
                if (tubeUserInfoJson != null) {
                    tubeUserInfo = new TubeUserInfo();
                    tubeUserInfo.parseJson(tubeUserInfoJson);
                }
                // An absent key yields false.
                enablePugcCreate = dataJson.optBoolean("enablePugcCreate", false);

                JSONObject pugcTubeStatisticJson = dataJson.optJSONObject("pugcTubeStatistic");
                if (pugcTubeStatisticJson != null) {
                    pugcTubeStatistic = new PugcTubeStatistic();
                    pugcTubeStatistic.parseJson(pugcTubeStatisticJson);
                }

                JSONObject pugcVerifyDetailJson = dataJson.optJSONObject("pugcVerifyDetail");
                if (pugcVerifyDetailJson != null) {
                    pugcVerifyDetail = new PugcVerifyDetail();
                    pugcVerifyDetail.parseJson(pugcVerifyDetailJson);
                }

                JSONObject orderSettingJson = dataJson.optJSONObject("userHomeShopOrderSetting");
                if (orderSettingJson != null) {
                    orderSetting.parseJson(orderSettingJson);
                }

                JSONArray primePositionJson = dataJson.optJSONArray("primePosition");
                // Appended to the list created in the constructor, so an absent key leaves an
                // empty list rather than null.
                if (primePositionJson != null && primePositionJson.length() > 0) {
                    for (int i = 0; i < primePositionJson.length(); i++) {
                        JSONObject itemJson = primePositionJson.optJSONObject(i);
                        if (itemJson != null) {
                            PrimeTab primeTab = new PrimeTab();
                            primeTab.parseJson(itemJson);
                            primePosition.add(primeTab);
                        }
                    }
                }

                JSONObject bannerInfoJson = dataJson.optJSONObject("bannerInfo");
                // Replaces the default banner only when the key exists, so an absent key leaves an
                // empty BannerInfo rather than null.
                if (bannerInfoJson != null) {
                    bannerInfo = new BannerInfo();
                    bannerInfo.parseJson(bannerInfoJson);
                }
                // The JSON key is latestFavoriteTime, not the field name.
                lastFavoriteTime = dataJson.optLong("latestFavoriteTime", 0);
            }
        } catch (Exception e) {
            // Fields parsed before an exception keep their values, and those after it keep their
            // defaults.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        // orderSetting, the pugc fields, primePosition, bannerInfo, enablePugcCreate and
        // lastFavoriteTime are not written here.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "historyTubes", historyTubes);
        JsonHelper.putValue(json, "collectTubes", collectTubes);
        JsonHelper.putValue(json, "inspireAccountInfo", inspireAccountInfo);
        JsonHelper.putValue(json, "inspireAccountInfoV2", inspireAccountInfoV2);
        JsonHelper.putValue(json, "tubeUserInfo", tubeUserInfo);
        return json;
    }
}
