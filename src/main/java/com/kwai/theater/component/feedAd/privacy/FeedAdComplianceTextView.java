/*
 * Renders an ad's compliance line: the display text followed by underlined, clickable link labels
 * separated by grey " | " dividers. Tapping a label opens its URL in the web view container.
 * setData stores the activity and link color, then posts the rendering to the view's message
 * queue, so the spans are built on a later pass rather than during the call. An empty display text
 * sets the view to GONE and shows no links, even if links exist.
 */
package com.kwai.theater.component.feedAd.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;

@SuppressLint("AppCompatCustomView")
public class FeedAdComplianceTextView extends TextView {
    /**
     * Activity that link taps open the web view container from; it is set by setData and read at
     * tap time, so the most recent call wins.
     */
    private Activity mActivity;
    @ColorInt
    private int textColor;

    public FeedAdComplianceTextView(Context context) {
        this(context, null);
    }

    public FeedAdComplianceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedAdComplianceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(FeedAdComplianceTextView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }
        this.textColor = -1;
        init(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs) {
    }

    public void setData(PrivacyData privacyData, Activity activity) {
        if (PatchProxy.applyVoidTwoRefs(privacyData, activity, this, FeedAdComplianceTextView.class, "2")) {
            return;
        }
        // Delegates with -1, so links draw in opaque white.
        setData(privacyData, activity, -1);
    }

    public void setData(PrivacyData privacyData, Activity activity, @ColorInt int textColor) {
        if (PatchProxy.applyVoidObjectObjectInt(FeedAdComplianceTextView.class, "3", this, privacyData, activity, textColor)) {
            return;
        }
        this.mActivity = activity;
        this.textColor = textColor;
        // The activity and color are stored before posting, so the spans read the current values
        // when they are drawn or tapped.
        post(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                FeedAdComplianceTextView.this.setText(privacyData);
            }
        });
    }

    private void setText(PrivacyData privacyData) {
        if (PatchProxy.applyVoidOneRefs(privacyData, this, FeedAdComplianceTextView.class, "4")) {
            return;
        }
        // A null or empty display text hides the view; callers set it VISIBLE before setData, as
        // FeedAdPrivacyPresenter does.
        if (TextUtils.isEmpty(privacyData.displayText)) {
            setVisibility(View.GONE);
            return;
        }
        appendPrivacyLink(privacyData);
        requestLayout();
    }

    private void appendPrivacyLink(final PrivacyData privacyData) {
        if (PatchProxy.applyVoidOneRefs(privacyData, this, FeedAdComplianceTextView.class, "5")) {
            return;
        }
        // Example: display "X" with links A and B gives "X A | B ". The link spans cover offsets
        // 2–3 and 6–7, and the divider span covers 3–6.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(privacyData.displayText);
        spannableStringBuilder.append(" ");
        if (!ObjectUtil.isEmpty(privacyData.privacyItemList)) {
            for (int i = 0; i < privacyData.privacyItemList.size(); i++) {
                final PrivacyData.PrivacyItem privacyItem = privacyData.privacyItemList.get(i);
                // The start offset is captured before appending, so the span covers exactly this
                // link's label.
                int length = spannableStringBuilder.length();
                spannableStringBuilder.append(privacyItem.linkText);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                            return;
                        }
                        WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                        // privacyItem is captured per iteration, so each span opens its own URL
                        // and title.
                        webViewContainerParam.url = privacyItem.linkUrl;
                        webViewContainerParam.title = privacyItem.linkText;
                        webViewContainerParam.h5Data = privacyData.kwaiH5Data;
                        // True only for adType 2, which the Kwai builder in PrivacyData sets;
                        // union ads use 1 and third-party ads use their own type.
                        webViewContainerParam.showPrivacy = privacyData.adType == 2;
                        WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                        // If no WebComponent is registered, the tap does nothing.
                        if (webComponent != null) {
                            webComponent.gotoWebViewContainer(FeedAdComplianceTextView.this.mActivity, webViewContainerParam);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        if (PatchProxy.applyVoidOneRefs(textPaint, this, getClass(), "2")) {
                            return;
                        }
                        super.updateDrawState(textPaint);
                        // The color is read from the field on each draw, so a later setData with
                        // another color recolors existing links on redraw.
                        textPaint.setColor(FeedAdComplianceTextView.this.textColor);
                        textPaint.setUnderlineText(true);
                    }
                }, length, spannableStringBuilder.length(), 33);
                // Dividers are added only between links, so the last link gets no trailing " | ".
                if (i != privacyData.privacyItemList.size() - 1) {
                    int length2 = spannableStringBuilder.length();
                    spannableStringBuilder.append(" | ");
                    // The divider gets a ClickableSpan with an empty onClick, drawn in #66FFFFFF
                    // (white at alpha 0x66) without underline; tapping it does nothing.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint textPaint) {
                            if (PatchProxy.applyVoidOneRefs(textPaint, this, getClass(), "1")) {
                                return;
                            }
                            super.updateDrawState(textPaint);
                            textPaint.setColor(Color.parseColor("#66FFFFFF"));
                            textPaint.setUnderlineText(false);
                        }
                    }, length2, spannableStringBuilder.length(), 33);
                }
            }
        }
        spannableStringBuilder.append(" ");
        // LinkMovementMethod routes touches to the ClickableSpans; without it no onClick fires.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the background drawn behind a pressed link to the translucent color resource.
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.ksad_translucent));
        // Resolves to TextView.setText(CharSequence), not the private setText(PrivacyData),
        // because the argument is a SpannableStringBuilder.
        setText(spannableStringBuilder);
    }
}
