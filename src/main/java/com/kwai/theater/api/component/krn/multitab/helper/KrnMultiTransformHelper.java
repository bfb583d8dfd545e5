package com.kwai.theater.api.component.krn.multitab.helper;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.utils.BundleUtils;
import com.kwai.theater.api.component.krn.multitab.tabs.KeyedTabInfo;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabFragmentDelegate;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabSubFragment;
import com.kwai.theater.api.component.krn.multitab.tabs.TabSpec;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the tab data a page sends to its multi-tab container (KrnMultiTransData.dataList) into the
 * container's pages: each tab is a KrnMultiTabSubFragment showing a component of the container's
 * bundle, in the container's JavaScript engine.
 */
public final class KrnMultiTransformHelper {

    private static final String KEY_LAUNCH_MODEL = "rn_launch_model";

    private KrnMultiTransformHelper() {
    }

    /**
     * A page that the container shows (a tab, the header, a float view) of the container's own
     * bundle runs in the container's engine. The container is {@code host}, whose arguments hold
     * its launch model under "rn_launch_model".
     */
    public static LaunchModel configShareEngine(@Nullable Fragment host, LaunchModel launchModel) {
        if (launchModel == null || host == null || host.getArguments() == null) {
            return launchModel;
        }
        LaunchModel container = host.getArguments().getParcelable(KEY_LAUNCH_MODEL);
        if (container != null && TextUtils.equals(container.getBundleId(), launchModel.getBundleId())) {
            launchModel.enableForceShareEngine(true);
        }
        return launchModel;
    }

    /**
     * One tab info a tab map: its id is "tabId" (else its position), its title "title"; the page
     * is "componentName" of the container's bundle (else the container's component) with "params"
     * as its launch options.
     */
    public static List<KeyedTabInfo<KrnMultiTabSubFragment>> getTabInfoList(
            @Nullable List<Map<String, Object>> dataList, LaunchModel container) {
        List<KeyedTabInfo<KrnMultiTabSubFragment>> tabs = new ArrayList<>();
        if (dataList == null || container == null) {
            return tabs;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> item = dataList.get(i);
            if (item == null) {
                continue;
            }
            String tabId = string(item.get("tabId"), String.valueOf(i));
            String componentName = string(item.get("componentName"), container.getComponentName());
            LaunchModel.Builder builder = new LaunchModel.Builder()
                    .setBundleId(container.getBundleId())
                    .setComponentName(componentName);
            LaunchModel launchModel = builder.build();
            Object params = item.get("params");
            if (params instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> options = (Map<String, Object>) params;
                launchModel.getLaunchOptions().putAll(BundleUtils.toBundle(options));
            }
            Bundle args = new Bundle();
            args.putParcelable(KEY_LAUNCH_MODEL, launchModel);
            tabs.add(new KeyedTabInfo<>(new TabSpec(tabId, string(item.get("title"), "")),
                    KrnMultiTabSubFragment.class, args, tabId));
        }
        return tabs;
    }

    /** The pager's delegates of the tab infos, in their order. */
    public static List<KrnMultiTabFragmentDelegate> translateTabData(
            List<KeyedTabInfo<KrnMultiTabSubFragment>> tabInfos) {
        List<KrnMultiTabFragmentDelegate> delegates = new ArrayList<>();
        for (KeyedTabInfo<KrnMultiTabSubFragment> info : tabInfos) {
            PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(info.getSpec().getName(), info.getSpec().title);
            delegates.add(new KrnMultiTabFragmentDelegate<>(tab, info.getClazz(), info.getArgs(), info.getSpec().getName()));
        }
        return delegates;
    }

    private static String string(Object value, String fallback) {
        return value == null || TextUtils.isEmpty(String.valueOf(value)) ? fallback : String.valueOf(value);
    }
}
