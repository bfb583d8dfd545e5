/*
 * TextView with an extra setText overload that gives every line of the text a fixed height in dp.
 * That overload wraps the text in a SpannableStringBuilder, covers all of it with an
 * ExcludeInnerLineSpaceSpan sized in pixels, and passes the result to TextView.setText. The
 * inherited setText methods are unchanged.
 */
package com.kwai.theater.widget.textView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.ViewUtils;

@SuppressLint("AppCompatCustomView")
public class ETextView extends TextView {
    public ETextView(Context context) {
        super(context);
    }

    /**
     * Null text is ignored and the current text stays. The dp value is converted by
     * ViewUtils.dip2px before the span is built.
     */
    public void setText(CharSequence charSequence, int lineHeightDp) {
        if (PatchProxy.applyVoidObjectInt(ETextView.class, "1", this, charSequence, lineHeightDp) || charSequence == null) {
            return;
        }
        // An existing builder is reused so the span is applied to the caller's instance
        SpannableStringBuilder spannableStringBuilder = charSequence instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) charSequence : new SpannableStringBuilder(charSequence);
        // The span runs from 0 to the full length, so every line the text wraps into gets the same
        // height.
        spannableStringBuilder.setSpan(new ExcludeInnerLineSpaceSpan(ViewUtils.dip2px(getContext(), lineHeightDp)), 0, charSequence.length(), 33);
        // Goes straight to TextView's setText, so this overload does not call itself.
        super.setText(spannableStringBuilder);
    }

    public ETextView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ETextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
