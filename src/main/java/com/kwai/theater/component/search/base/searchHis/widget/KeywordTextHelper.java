/*
 * Puts a keyword into a TextView, cutting it and adding a trailing ellipsis when it has more code
 * points than allowed.
 */
package com.kwai.theater.component.search.base.searchHis.widget;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velbeno.utility.TextUtils;

public class KeywordTextHelper {

    public static void setEllipsizedText(@NonNull TextView textView,
                                         @Nullable String title,
                                         int maxTextLength,
                                         boolean isNeedLabel) {
        // Counting code points means a character made of a surrogate pair counts once against the
        // limit.
        if (!TextUtils.isEmpty(title) &&
                TextUtils.codePointsCount(title) > maxTextLength) {
            // Example: a 10-character title with a limit of 8 and the label flag shows 7
            // characters plus the ellipsis. Without the flag it shows 8 characters plus the
            // ellipsis.
            textView.setText(new StringBuilder().append(TextUtils.limitTextByMaxLength(title, isNeedLabel ? (maxTextLength - 1) : maxTextLength))
                    .append("\u2026")
                    .toString());
        } else {
            textView.setText(TextUtils.emptyIfNull(title));
        }
    }
}
