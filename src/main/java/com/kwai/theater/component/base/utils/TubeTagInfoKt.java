package com.kwai.theater.component.base.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * Shows a drama's comprehensive tag (its label, such as a sales or free tag) on a card's tag view:
 * the text on a background running from the tag's start color to its end color, with rounded
 * corners; a tag with no text hides the view. A scene (TubeTagScene) picks the drama's tag for
 * that page when the drama has one, else its default tag.
 */
public final class TubeTagInfoKt {
    private static final float CORNER_DP = 4f;

    private TubeTagInfoKt() {
    }

    public static void bindTubeTag(TubeInfo tubeInfo, TextView tagView, String scene) {
        if (tagView == null) {
            return;
        }
        if (tubeInfo == null) {
            tagView.setVisibility(View.GONE);
            return;
        }
        if (tubeInfo.comprehensiveTagSceneInfos != null) {
            for (ComprehensiveTagInfo info : tubeInfo.comprehensiveTagSceneInfos) {
                if (info != null && TextUtils.equals(scene, info.tagScene) && !TextUtils.isEmpty(info.tagText)) {
                    bind(tagView, info.tagText, info.tagStartColor, info.tagEndColor);
                    return;
                }
            }
        }
        bind(tagView, tubeInfo.comprehensiveTagText, tubeInfo.comprehensiveTagStartColor,
                tubeInfo.comprehensiveTagEndColor);
    }

    public static void bindHomePageTubeTag(ComprehensiveTagDetail tagDetail, TextView tagView) {
        if (tagView == null) {
            return;
        }
        if (tagDetail == null) {
            tagView.setVisibility(View.GONE);
            return;
        }
        bind(tagView, tagDetail.tagText, tagDetail.tagStartColor, tagDetail.tagEndColor);
    }

    public static void bindPurchasedInfoTag(PurchasedInfo purchasedInfo, TextView tagView, String scene) {
        if (tagView == null) {
            return;
        }
        if (purchasedInfo == null) {
            tagView.setVisibility(View.GONE);
            return;
        }
        bind(tagView, purchasedInfo.comprehensiveTagText, purchasedInfo.comprehensiveTagStartColor, null);
    }

    /** Shows the given text as the tag in the default colors; false (and hidden) for no text. */
    public static boolean bindTagInfo2(String text, TextView tagView) {
        if (tagView == null) {
            return false;
        }
        bind(tagView, text, null, null);
        return tagView.getVisibility() == View.VISIBLE;
    }

    private static void bind(TextView tagView, String text, String startColor, String endColor) {
        if (TextUtils.isEmpty(text)) {
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(text);
        Integer start = parseColor(startColor);
        if (start == null) {
            return;
        }
        Integer end = parseColor(endColor);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {start, end == null ? start : end});
        background.setCornerRadius(CORNER_DP * tagView.getResources().getDisplayMetrics().density);
        tagView.setBackground(background);
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
