/*
 * Shows text in which given phrases act as links. setPrivacyText wraps the first occurrence of
 * each map key in a ClickableSpan, and clicking it opens the key's mapped url in a web view page
 * titled after the key. The spans are drawn in the shared link color. LinkMovementMethod is
 * installed so that taps on the view reach those spans.
 */
package com.kwai.theater.component.recfeed.tube.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.tube.TubeColors;
import com.kwai.theater.component.webview.WebViewLauncher;

import java.util.Map;

@SuppressLint("AppCompatCustomView")
public class PrivacyTextView extends TextView {

    public PrivacyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivacyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    public final void initAttrs(Context context, AttributeSet attrs) {
    }

    /**
     * 文本中出现的每个协议名称（map 的 key）设为可点击，点击后打开对应的 url（map 的 value）
     */
    public void setPrivacyText(String value, Map<String, String> map) {
        final String beforeTxt = value;

        SpannableStringBuilder builder = new SpannableStringBuilder(beforeTxt);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            final String value1 = entry.getValue();
            // A key that does not appear in the text adds no span, so extra map entries have no
            // effect.
            if (!beforeTxt.contains(key)) {
                continue;
            }
            // indexOf finds only the first match, so later repeats of the same phrase stay plain.
            // For the text "read [Terms]" with the key "[Terms]", start is 5 and end is 12.
            int start = beforeTxt.indexOf(key);
            int end = start + key.length();
            ClickableSpan clickableSpan =
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            final WebViewContainerParam param = new WebViewContainerParam();
                            param.url = value1;
                            // The title drops the first and last character of the key, so the key
                            // "[Terms]" gives the title "Terms". Keys need at least two characters
                            // for subSequence to succeed.
                            param.title =
                                    key.subSequence(1, key.length() - 1).toString();
                            param.pageName = "PROTOCOL";
                            WebViewLauncher.launch(getContext(), param);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Only the color is set and super is not called, so the link does not
                            // get the underline that ClickableSpan's default drawing adds.
                            ds.setColor(getResources().getColor(TubeColors.LINK_COLOR));
                        }
                    };
            // Exclusive bounds at both ends keep text inserted later at either edge out of the
            // link.
            builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(builder);
        // Without this movement method the spans would still be drawn, but taps would never reach
        // onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        requestLayout();
    }
}
