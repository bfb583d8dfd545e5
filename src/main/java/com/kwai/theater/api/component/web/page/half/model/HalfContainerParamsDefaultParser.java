package com.kwai.theater.api.component.web.page.half.model;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.theater.api.component.web.page.half.HalfContainerConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the half-screen container's settings from the page URL's query, under the names of
 * HalfContainerConstants (e.g. {@code ?heightRatio=0.6&enableDragHalfToFull=true}); a missing or
 * unreadable value keeps the field's default. Every query parameter is kept in queryParams.
 */
public class HalfContainerParamsDefaultParser implements HalfContainerParamsParser {

    @Override
    public HalfContainerParams parse(String params) {
        HalfContainerParams containerParams = new HalfContainerParams();
        Map<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            try {
                Uri uri = Uri.parse(params);
                for (String name : uri.getQueryParameterNames()) {
                    query.put(name, uri.getQueryParameter(name));
                }
            } catch (Exception ignored) {
                // not a hierarchical URI: no settings
            }
        }
        containerParams.queryParams = query;
        containerParams.mHeightRatio = readFloat(query, HalfContainerConstants.HEIGHT_RATIO, containerParams.mHeightRatio);
        containerParams.mMaskAlpha = readFloat(query, HalfContainerConstants.MASK_ALPHA, containerParams.mMaskAlpha);
        containerParams.mContainerRadius = readFloat(query, HalfContainerConstants.TOP_RADIUS, containerParams.mContainerRadius);
        containerParams.mAbsoluteHeight = readFloat(query, HalfContainerConstants.ABSOLUTE_HEIGHT, containerParams.mAbsoluteHeight);
        containerParams.mEnableDragHalfToFull = readBoolean(query, HalfContainerConstants.ENABLE_PULL_TO_FULL, containerParams.mEnableDragHalfToFull);
        containerParams.mDisableClickOutsideDismiss = readBoolean(query, HalfContainerConstants.DISABLE_CLICK_OUTSIDE_CLOSE, containerParams.mDisableClickOutsideDismiss);
        containerParams.isAdjustKeyBoard = readBoolean(query, HalfContainerConstants.IS_ADJUST_KEYBOARD, containerParams.isAdjustKeyBoard);
        containerParams.showStatusBar = readBoolean(query, HalfContainerConstants.SHOW_STATUS_BAR, containerParams.showStatusBar);
        return containerParams;
    }

    private static float readFloat(Map<String, String> query, String key, float fallback) {
        String value = query.get(key);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean readBoolean(Map<String, String> query, String key, boolean fallback) {
        String value = query.get(key);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
