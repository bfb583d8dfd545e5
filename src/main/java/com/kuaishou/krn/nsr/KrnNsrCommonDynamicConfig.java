/*
 * Collects device layout values once, at construction, into a map that NSR templates receive as
 * dynamic data and that sizes the root-view measure specs. The constructor records the status and
 * title bar heights and the density. It takes the app's DisplayMetrics size as the window size and
 * the display's real size as the screen size. getTemplateNsrDynamicData returns that same map for
 * every template, and addCommonNsrDynamicData merges it into a caller's map.
 */
package com.kuaishou.krn.nsr;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.base.R;
import com.kuaishou.krn.configs.KrnNsrCallback;
import com.kuaishou.krn.configs.KrnNsrDynamicConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.ViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * NSR 相关的通用动态数据
 * 这是一个默认的实现。windowWidth和windowHeight取自应用的 DisplayMetrics，screenWidth和screenHeight取自屏幕的真实尺寸
 */
public class KrnNsrCommonDynamicConfig implements KrnNsrDynamicConfig {

    public KrnNsrCommonDynamicConfig() {
        if (PatchProxy.applyVoid(this, KrnNsrCommonDynamicConfig.class, "1")) {
            return;
        }
        mCommonDataMap = new HashMap<>();
        Context context = KrnInternalManager.getContext();
        mCommonDataMap.put("statusBarHeight", ViewUtil.getStatusBarHeight(context));
        mCommonDataMap.put("titleBarHeight", context.getResources().getDimensionPixelOffset(R.dimen.kdsTitleBarHeight));
        mCommonDataMap.put("pixelRatio", context.getResources().getDisplayMetrics().density);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        mCommonDataMap.put("windowWidth", screenWidth);
        mCommonDataMap.put("windowHeight", screenHeight);
        // 用 Display.getRealMetrics 取屏幕真实的width、height
        DisplayMetrics realMetrics = new DisplayMetrics();
        // Starting from a copy of dm means that below API 17, where getRealMetrics is not called,
        // screenWidth and screenHeight fall back to the window size.
        realMetrics.setTo(dm);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realMetrics);
        }
        mCommonDataMap.put("screenWidth", realMetrics.widthPixels);
        mCommonDataMap.put("screenHeight", realMetrics.heightPixels);
    }

    /**
     * Filled only by the constructor; windowWidth and windowHeight hold boxed Integers, which the
     * measure-spec methods cast back with (int).
     */
    private HashMap<String, Object> mCommonDataMap;

    @Override
    public int getRootViewHeightMeasureSpecs() {
        Object proxyResult = PatchProxy.apply(this, KrnNsrCommonDynamicConfig.class, "3");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }
        // Caps the root view at the window height, e.g. a windowHeight of 2340 gives an AT_MOST
        // spec of size 2340; the width method below does the same with windowWidth.
        return View.MeasureSpec.makeMeasureSpec((int) mCommonDataMap.get("windowHeight"), View.MeasureSpec.AT_MOST);
    }

    @Override
    public int getRootViewWidthMeasureSpecs() {
        Object proxyResult = PatchProxy.apply(this, KrnNsrCommonDynamicConfig.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return ((Number) proxyResult).intValue();
        }
        return View.MeasureSpec.makeMeasureSpec((int) mCommonDataMap.get("windowWidth"), View.MeasureSpec.AT_MOST);
    }

    @Override
    public Map<String, Object> getTemplateNsrDynamicData(String bundleName, String templateName, int templateVersion, KrnNsrCallback nsrCallback) {
        // Arguments are ignored and the shared map itself is returned, so a caller that modifies
        // it changes the data every later call sees.
        return mCommonDataMap;
    }

    @Override
    public void onComplete(boolean setTemplateSuccess) {

    }

    public Map<String, Object> addCommonNsrDynamicData(Map<String, Object> map) {
        Object proxyResult = PatchProxy.applyOneRefs(map, this, KrnNsrCommonDynamicConfig.class, "4");
        if (proxyResult != PatchProxyResult.class) {
            return (Map) proxyResult;
        }
        if (map == null) {
            return mCommonDataMap;
        }
        // Common values overwrite any caller entries with the same keys; a null map gets the
        // shared map back instead.
        map.putAll(mCommonDataMap);
        return map;
    }
}
