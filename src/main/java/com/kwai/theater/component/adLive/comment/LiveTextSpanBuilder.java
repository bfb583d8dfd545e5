package com.kwai.theater.component.adLive.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.kwai.theater.component.adLive.base.QLiveMessage;

/**
 * Builds the text of a live comment row: the sender's name, in a lighter colour, then the
 * message; a message without a sender name (a system notice) is its text alone.
 */
public class LiveTextSpanBuilder {
    private static final int NAME_COLOR = Color.parseColor("#B3FFFFFF");

    public static CharSequence buildNormalContentSpan(Context context, QLiveMessage message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String userName = message.mUser != null ? message.mUser.userName : null;
        if (!TextUtils.isEmpty(userName)) {
            builder.append(userName).append("：");
            builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (message.mContent != null) {
            builder.append(message.mContent);
        }
        return builder;
    }
}
