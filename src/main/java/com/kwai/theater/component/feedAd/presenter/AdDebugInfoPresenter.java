/*
 * Shows a switchable panel of ad debug details on a detail page. onCreate finds the container, the
 * switch text and the list, and wires the switch. onBind reads the bound template and its ad info,
 * shows the container, and refills the list if the panel is already on. onUnbind hides the
 * container. The on/off flag survives rebinding, so the next item's fields appear without another
 * click. getAdDebugInfo builds label/value pairs, and updateAdDebugInfoView feeds them to an
 * adapter that is reused across refreshes.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.loader.AdDebugAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdDebugInfoPresenter extends DetailBasePresenter {
    private AdDebugAdapter mAdDebugAdapter;
    private KwaiAdInfo mAdInfo;
    private ViewGroup mAdInfoContainer;
    private TextView mAdInfoSwitch;
    private KsRecyclerView mAdInfoRecyclerView;
    private DetailInfo mAdTemplate;
    /**
     * Starts false and is only flipped by the switch, never reset in onBind or onUnbind, so the
     * panel stays open for each newly bound item.
     */
    private boolean isDebugInfoVisible;

    /**
     * Keyed by the int from DetailInfoHelper.getAdType; a code not listed here gives a null value
     * for the source row.
     */
    public Map<Integer, String> adTypeDict;

    public AdDebugInfoPresenter() {
        // If PatchProxy reports the call as handled, the body is skipped and neither field below
        // is initialised.
        if (PatchProxy.applyVoid(this, AdDebugInfoPresenter.class, "1")) {
            return;
        }
        isDebugInfoVisible = false;
        adTypeDict = new HashMap<Integer, String>() {{
            put(2, "快手主站广告");
            put(1, "快手联盟广告");
            put(5, "穿山甲广告");
            put(4, "广点通广告");
            put(3, "百青藤广告");
        }};
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, AdDebugInfoPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Both are needed before updateAdDebugInfoView; if either is null, getAdDebugInfo returns
        // null and the list is left as it was.
        mAdTemplate = mCallerContext.mAdTemplate;
        mAdInfo = DetailInfoHelper.getAdInfo2(mAdTemplate);
        // Shown on every bind and hidden again in onUnbind, so only the bound item shows the
        // panel.
        mAdInfoContainer.setVisibility(View.VISIBLE);
        if (isDebugInfoVisible) {
            updateAdDebugInfoView();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, AdDebugInfoPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mAdInfoContainer = (ViewGroup) findViewById(R.id.ksad_ad_debug_info);
        mAdInfoSwitch = (TextView) findViewById(R.id.ksad_tv_switch_mode);
        mAdInfoRecyclerView = (KsRecyclerView) findViewById(R.id.ksad_adinfo_recycler_view);
        mAdInfoSwitch.setOnClickListener(v -> {
            // The text and selected state are set from the new value, so they always match the
            // current flag.
            isDebugInfoVisible = !isDebugInfoVisible;

            mAdInfoSwitch.setText(isDebugInfoVisible ? "关" : "开");
            mAdInfoSwitch.setSelected(isDebugInfoVisible);

            if (isDebugInfoVisible) {
                updateAdDebugInfoView();
            } else {
                // Turning the panel off only hides the list; the adapter and its entries stay for
                // the next refresh.
                mAdInfoRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AdDebugInfoPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mAdInfoContainer.setVisibility(View.GONE);
    }

    private List<Map.Entry<String, String>> getAdDebugInfo() {
        Object result = PatchProxy.apply(this, AdDebugInfoPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // A null result means there is nothing to show, and the caller treats it the same as an
        // empty list.
        if (mAdTemplate == null || mAdInfo == null) {
            return null;
        }

        // Because this is a HashMap, rows appear in hash order, not in the order the labels are
        // put here.
        Map<String, String> adDebugInfoMap = new HashMap<>();
        adDebugInfoMap.put("信息流广告来源：", adTypeDict.get(DetailInfoHelper.getAdType(mAdTemplate)));

        // Third-party ads show only session, creative and position ids; the other branch reads all
        // its fields from mAdInfo.
        if (DetailInfoHelper.isThirdUnionAd(mAdTemplate)) {
            adDebugInfoMap.put("广告sessionId：", mAdTemplate.feedAd.mThirdAdInfo.sessionId);
            adDebugInfoMap.put("广告creativeId：", String.valueOf(mAdTemplate.feedAd.mThirdAdInfo.creativeId));
            adDebugInfoMap.put("广告posid：", mAdTemplate.feedAd.mThirdAdInfo.posId);
        } else {
            // The conversion type is filled only for Kwai feed ads; any other ad gets an empty
            // string in this row.
            adDebugInfoMap.put("主站广告类型：", DetailInfoHelper.isKwaiFeedAd(mAdTemplate) ? AdInfo2Helper.getAdConversionTypeString(mAdInfo) : "");
            adDebugInfoMap.put("广告llsid：", String.valueOf(AdInfo2Helper.getLlsid(mAdInfo)));
            adDebugInfoMap.put("广告creativeId：", String.valueOf(AdInfo2Helper.getCreativeId(mAdInfo)));
            adDebugInfoMap.put("广告posid：", String.valueOf(AdInfo2Helper.getPosId(mAdInfo)));
            adDebugInfoMap.put("广告dp链接：", AdInfo2Helper.getDeepLinkUrl(mAdInfo));
            adDebugInfoMap.put("广告下载链接：", AdInfo2Helper.getDownloadUrl(mAdInfo));
            adDebugInfoMap.put("广告h5链接：", AdInfo2Helper.getH5Url(mAdInfo));
            adDebugInfoMap.put("广告卡片TK渲染： ", AdInfo2Helper.isXifanFeedAdNewTkType(mAdInfo) ? "是" : "否");
        }
        return new ArrayList<>(adDebugInfoMap.entrySet());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateAdDebugInfoView() {
        if (PatchProxy.applyVoid(this, AdDebugInfoPresenter.class, "6")) {
            return;
        }
        List<Map.Entry<String, String>> adDebugInfo = getAdDebugInfo();
        if (adDebugInfo == null || adDebugInfo.isEmpty()) {
            return;
        }

        // A new adapter is built when none exists or the old one holds no items; otherwise its
        // entries are replaced and the whole list is redrawn.
        if (mAdDebugAdapter == null || mAdDebugAdapter.getItemCount() == 0) {
            mAdDebugAdapter = new AdDebugAdapter(adDebugInfo, getContext());
            mAdInfoRecyclerView.setAdapter(mAdDebugAdapter);
        } else {
            mAdDebugAdapter.setEntries(adDebugInfo);
            mAdDebugAdapter.notifyDataSetChanged();
        }
        mAdInfoRecyclerView.setVisibility(View.VISIBLE);
    }
}
