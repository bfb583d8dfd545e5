package com.kwai.theater.api.component.krn.multitab.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.kuaishou.krn.model.LaunchModel;

/** View helpers of the KRN multi-tab container. */
public final class KrnContainerUtils {

    public static final KrnContainerUtils INSTANCE = new KrnContainerUtils();

    private KrnContainerUtils() {
    }

    /**
     * Paints the view in the page's background color, the launch option "bgColor" (e.g. "#FFFFFF");
     * a view whose page names none, or an unreadable one, keeps its background.
     */
    public void onBindBackgroundColor(@Nullable View view, @Nullable LaunchModel launchModel) {
        if (view == null || launchModel == null) {
            return;
        }
        String color = launchModel.getKrnBackgroundColor();
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            view.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // not a color: the view keeps its background
        }
    }

    /** The view under {@code root} whose React nativeID is {@code type} ("BG", "FG"), or null. */
    @Nullable
    public View findKrnDynamicHostView(@Nullable View root, String type) {
        if (root == null || TextUtils.isEmpty(type)) {
            return null;
        }
        return ReactFindViewUtil.findView(root, type);
    }
}
