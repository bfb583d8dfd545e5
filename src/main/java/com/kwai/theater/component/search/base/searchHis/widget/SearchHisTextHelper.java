package com.kwai.theater.component.search.base.searchHis.widget;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.utility.TextUtils;

/**
 * Truncates display text by code points, so a surrogate pair counts as one character.
 */
public class SearchHisTextHelper {
    public static void setLimitedText(@NonNull TextView textView, @Nullable String text, int maxLength, boolean countEllipsis) {
        // A null or empty string shows as "". Text within the limit is shown unchanged.
        if (TextUtils.isEmpty(text) || TextUtils.codePointsCount(text) <= maxLength) {
            textView.setText(TextUtils.emptyIfNull(text));
            return;
        }
        // With countEllipsis the ellipsis takes one slot. For example, "abcdefghij" with
        // maxLength=5 shows four characters plus "…".
        String strLimitTextByMaxLength = TextUtils.limitTextByMaxLength(text, countEllipsis ? maxLength - 1 : maxLength);
        textView.setText(strLimitTextByMaxLength + "…");
    }
}
