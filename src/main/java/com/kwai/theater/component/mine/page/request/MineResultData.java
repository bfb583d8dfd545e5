/*
 * Holds the parsed mine page response: watch history and collected tubes, inspire account data,
 * the user profile, creation settings and stats, shop order setting, banner, prime tabs and select
 * info. parseJson passes the data string through EncryptHelper.getResponseData, parses the result
 * as JSON and fills each field from its own key, while toJson writes back only a few of the
 * fields. The constructor creates the lists and several objects ahead of time, so those fields are
 * non-null even when a key is missing. Parsing the user profile also pushes it into LoginManager
 * and KvUtils, so reading a response has effects outside this object.
 */
package com.kwai.theater.component.mine.page.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.BannerInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfoV2;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.model.PugcTubeStatistic;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineResultData extends BaseResultData {
    private static final long serialVersionUID = -6621738550918998554L;
    public List<TubeInfo> historyTubes;
    public List<TubeInfo> collectTubes;
    public InspireAccountInfo inspireAccountInfo;
    public InspireAccountInfoV2 inspireAccountInfoV2;
    public TubeUserInfo tubeUserInfo;
    public boolean enablePugcCreate; //用于控制用户发布短片开关
    public PugcTubeStatistic pugcTubeStatistic;
    public PugcVerifyDetail pugcVerifyDetail;
    public UserHomeShopOrderSetting orderSetting;
    public BannerInfo bannerInfo;
    public List<PrimeTab> primePosition;
    public long lastFavoriteTime;
    public List<SelectInfo> selectInfoList;

    /**
     * Leaves inspireAccountInfo, inspireAccountInfoV2, pugcTubeStatistic and pugcVerifyDetail
     * null. The other fields start as empty lists or default objects, so callers need no null
     * check when the response lacks them.
     */
    public MineResultData() {
        if (PatchProxy.applyVoid(this, MineResultData.class, "1")) {
            return;
        }
        historyTubes = new ArrayList<>();
        collectTubes = new ArrayList<>();
        tubeUserInfo = new TubeUserInfo();
        orderSetting = new UserHomeShopOrderSetting();
        bannerInfo = new BannerInfo();
        primePosition = new ArrayList<>();
        selectInfoList = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, MineResultData.class, "2")) {
            return;
        }
        // Runs first, so the llsid copied into each tube below is whatever the base parse leaves
        // in that inherited field.
        super.parseJson(jsonObject);
        // A null object returns after the base parse and leaves every field at its constructor
        // default.
        if (jsonObject == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            // An empty result from getResponseData skips all field parsing, and every field keeps
            // its default.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject jsonObject1 = new JSONObject(responseData);
                JSONArray jsonArray = jsonObject1.optJSONArray("historyTubes");
                // Entries are appended to the existing list, so a second parseJson on the same
                // instance adds to what is already there. Null elements, or a key that holds no
                // array, are skipped.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject ret = jsonArray.optJSONObject(i);
                        if (ret != null) {
                            TubeInfo tubeInfo = new TubeInfo();
                            tubeInfo.parseJson(ret);
                            // Every tube from one response gets the same llsid value.
                            tubeInfo.llsid = this.llsid;
                            historyTubes.add(tubeInfo);
                        }
                    }
                }
                JSONArray jsonArray2 = jsonObject1.optJSONArray("collectTubes");
                if (jsonArray2 != null && jsonArray2.length() > 0) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject ret = jsonArray2.optJSONObject(i);
                        if (ret != null) {
                            TubeInfo tubeInfo = new TubeInfo();
                            tubeInfo.parseJson(ret);
                            tubeInfo.llsid = this.llsid;
                            collectTubes.add(tubeInfo);
                        }
                    }
                }
                JSONObject jsonObject2 = jsonObject1.optJSONObject("inspireAccountInfo");
                // The object is created only when the key holds an object, so this field and the
                // V2 one below stay null otherwise.
                if (jsonObject2 != null) {
                    inspireAccountInfo = new InspireAccountInfo();
                    inspireAccountInfo.parseJson(jsonObject2);
                }
                JSONObject jsonObject3 = jsonObject1.optJSONObject("inspireAccountInfoV2");
                if (jsonObject3 != null) {
                    inspireAccountInfoV2 = new InspireAccountInfoV2();
                    inspireAccountInfoV2.parseJson(jsonObject3);
                }
                JSONObject jsonObject4 = jsonObject1.optJSONObject("tubeUserInfo");
                if (jsonObject4 != null) {
                    // A new object replaces the default one. Its JSON string then goes to
                    // LoginManager together with the gender and is written through KvUtils, so the
                    // stored login user info is overwritten by every response that carries
                    // tubeUserInfo.
                    tubeUserInfo = new TubeUserInfo();
                    tubeUserInfo.parseJson(jsonObject4);
                    String info = tubeUserInfo.toJson().toString();
                    LoginManager.getInstance().setUserGender(tubeUserInfo.gender);
                    LoginManager.getInstance().setUserInfoStr(info);
                    KvUtils.writeLoginUserInfo(info);
                }
                enablePugcCreate = jsonObject1.optBoolean("enablePugcCreate", false);
                JSONObject jsonObject5 = jsonObject1.optJSONObject("pugcTubeStatistic");
                if (jsonObject5 != null) {
                    pugcTubeStatistic = new PugcTubeStatistic();
                    pugcTubeStatistic.parseJson(jsonObject5);
                }
                JSONObject jsonObject6 = jsonObject1.optJSONObject("pugcVerifyDetail");
                if (jsonObject6 != null) {
                    pugcVerifyDetail = new PugcVerifyDetail();
                    pugcVerifyDetail.parseJson(jsonObject6);
                }
                JSONObject jsonObject7 = jsonObject1.optJSONObject("userHomeShopOrderSetting");
                if (jsonObject7 != null) {
                    // The key differs from the field name. It is parsed into the constructor's
                    // instance rather than a new one, so that default object stays when the key is
                    // absent.
                    orderSetting.parseJson(jsonObject7);
                }
                JSONArray jsonArray3 = jsonObject1.optJSONArray("primePosition");
                if (jsonArray3 != null && jsonArray3.length() > 0) {
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        JSONObject ret = jsonArray3.optJSONObject(i);
                        if (ret != null) {
                            PrimeTab primeTab = new PrimeTab();
                            primeTab.parseJson(ret);
                            primePosition.add(primeTab);
                        }
                    }
                }
                JSONObject bannerJsonObj = jsonObject1.optJSONObject("bannerInfo");
                if (bannerJsonObj != null) {
                    // The banner is replaced only when the key holds an object; otherwise the
                    // constructor's default BannerInfo stays.
                    bannerInfo = new BannerInfo();
                    bannerInfo.parseJson(bannerJsonObj);
                }
                // The value is read from the latestFavoriteTime key, not lastFavoriteTime, and is
                // 0 when absent.
                lastFavoriteTime = jsonObject1.optLong("latestFavoriteTime", 0);
                JSONArray selectInfoJsonArray = jsonObject1.optJSONArray("selectInfoList");
                if (selectInfoJsonArray != null && selectInfoJsonArray.length() > 0) {
                    for (int i = 0; i < selectInfoJsonArray.length(); i++) {
                        JSONObject ret = selectInfoJsonArray.optJSONObject(i);
                        if (ret != null) {
                            SelectInfo selectInfo = new SelectInfo();
                            selectInfo.parseJson(ret);
                            selectInfoList.add(selectInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON in the payload, stops parsing at that point.
            // Fields set before it keep their new values and later ones keep their defaults.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, MineResultData.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // These five fields are written as top-level keys of the base object's JSON; the remaining
        // fields are not written.
        JSONObject jsonObject = super.toJson();
        JsonHelper.putValue(jsonObject, "historyTubes", historyTubes);
        JsonHelper.putValue(jsonObject, "collectTubes", collectTubes);
        JsonHelper.putValue(jsonObject, "inspireAccountInfo", inspireAccountInfo);
        JsonHelper.putValue(jsonObject, "inspireAccountInfoV2", inspireAccountInfoV2);
        JsonHelper.putValue(jsonObject, "tubeUserInfo", tubeUserInfo);
        return jsonObject;
    }
}
