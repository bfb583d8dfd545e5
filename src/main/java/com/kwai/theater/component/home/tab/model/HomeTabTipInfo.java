/*
 * Parses a tab-tip response: the "data" string is passed through EncryptHelper.getResponseData,
 * turned into a list of HomeTabTipInfoBean, and sorted by ascending priority. Callers read the
 * result through getHomeTabTipInfolist.
 */
package com.kwai.theater.component.home.tab.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HomeTabTipInfo extends BaseResultData {
    /**
     * Stays null when the response has no "data" string; otherwise holds the beans in ascending
     * priority order.
     */
    private List<HomeTabTipInfoBean> mHomeTabTipInfolist;

    @Nullable
    public List<HomeTabTipInfoBean> getHomeTabTipInfolist() {
        return mHomeTabTipInfolist;
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, HomeTabTipInfo.class, "1")) {
            return;
        }
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Failures inside this block are logged, not thrown; if the throw comes after the
        // assignment, the list is left unsorted.
        try {
            String data = jsonObject.optString("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            data = EncryptHelper.getResponseData(data);
            mHomeTabTipInfolist = JsonHelper.createListFromJsonString(data, HomeTabTipInfoBean::new);
            if (mHomeTabTipInfolist.isEmpty()) {
                return;
            }
            // Ascending by priority: entries with priority 3, 1, 2 end up ordered 1, 2, 3.
            Collections.sort(mHomeTabTipInfolist, (o1, o2) -> o1.priority - o2.priority);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
