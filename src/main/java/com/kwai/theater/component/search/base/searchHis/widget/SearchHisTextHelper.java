package com.kwai.theater.component.search.base.searchHis.widget;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.utility.TextUtils;

/**
 * Truncates display text by code points, so a surrogate pair counts as one character.
 */
public class SearchHisTextHelper {
    public static void setLimitedText(@NonNull TextView textView, @Nullable String str, int i10, boolean z10) {
        // A null or empty string shows as "". Text within the limit is shown unchanged.
        if (TextUtils.isEmpty(str) || TextUtils.codePointsCount(str) <= i10) {
            textView.setText(TextUtils.emptyIfNull(str));
            return;
        }
        // With z10 the ellipsis takes one slot. For example, "abcdefghij" with i10=5 shows four
        // characters plus "…".
        String strLimitTextByMaxLength = TextUtils.limitTextByMaxLength(str, z10 ? i10 - 1 : i10);
        textView.setText(strLimitTextByMaxLength + "…");
    }
}
