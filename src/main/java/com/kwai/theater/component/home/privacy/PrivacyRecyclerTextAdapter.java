/*
 * Shows a privacy text as a list, one RecyclerView row per line of the input string. Each row
 * after the first carries a two-digit order number. Any key of the supplied map that appears in a
 * line becomes an underlined grey link. Tapping it opens the web container with the map value as
 * URL and the key as title. The text is split once in the constructor, while the link map is
 * applied again each time a row is bound.
 */
package com.kwai.theater.component.home.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.home.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class PrivacyRecyclerTextAdapter extends RecyclerView.Adapter<PrivacyRecyclerTextAdapter.ViewHolder> {
    /**
     * Lines of the text in display order; a row's adapter position equals its index here.
     */
    private List<String> mItems;
    private Context mContext;
    /**
     * Maps link text to the URL it opens; it is iterated without a null check while binding, so it
     * must not be null.
     */
    private Map<String, String> mMap;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentTextView;
        public TextView orderTextView;

        public ViewHolder(View view) {
            super(view);
            if (PatchProxy.applyVoidOneRefs(view, this, ViewHolder.class, "1")) {
                return;
            }
            // Both views are looked up once per holder and reused on every rebind.
            this.orderTextView = (TextView) view.findViewById(R.id.tv_order);
            this.contentTextView = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    public PrivacyRecyclerTextAdapter(@NonNull Context context, @NonNull String text, Map<String, String> map) {
        if (PatchProxy.applyVoidThreeRefs(context, text, map, this, PrivacyRecyclerTextAdapter.class, "1")) {
            return;
        }
        this.mItems = new ArrayList<>();
        this.mContext = context;
        this.mMap = map;
        setText(text);
    }

    private void setMultiPrivacyText(TextView textView, String line, Map<String, String> map) {
        if (PatchProxy.applyVoidThreeRefs(textView, line, map, this, PrivacyRecyclerTextAdapter.class, "6")) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(line);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (line.contains(key)) {
                // Only the first occurrence of each key is linked, since indexOf returns the
                // earliest match; in "Read the User Agreement" the key "User Agreement" starts at
                // 9, so the span covers 9 to 23.
                int indexOf = line.indexOf(key);
                int length = indexOf + key.length();
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                            return;
                        }
                        WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                        // key and value are captured per map entry, so each span opens its own URL
                        // and title.
                        webViewContainerParam.url = value;
                        webViewContainerParam.title = key;
                        webViewContainerParam.pageName = "PROTOCOL";
                        WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                        // Throws a NullPointerException at tap time if ComponentsManager has no
                        // WebComponent.
                        Objects.requireNonNull(webComponent);
                        webComponent.gotoWebViewContainer(PrivacyRecyclerTextAdapter.this.mContext, webViewContainerParam);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        if (PatchProxy.applyVoidOneRefs(textPaint, this, getClass(), "2")) {
                            return;
                        }
                        super.updateDrawState(textPaint);
                        // Replaces the default link color with grey #666666 and keeps the
                        // underline.
                        textPaint.setColor(Color.parseColor("#666666"));
                        textPaint.setUnderlineText(true);
                    }
                }, indexOf, length, 33);
                spannableStringBuilder.setSpan(new UnderlineSpan(), indexOf, length, 33);
            }
        }
        textView.setText(spannableStringBuilder);
        // LinkMovementMethod routes taps on the TextView to its ClickableSpans; without it the
        // links would be drawn but would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setText(@NonNull String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, PrivacyRecyclerTextAdapter.class, "2")) {
            return;
        }
        // String.split drops trailing empty strings but keeps inner ones, so "A\n\nB\n" yields
        // three rows: "A", "" and "B".
        this.mItems.addAll(Arrays.asList(text.split("\\n")));
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, PrivacyRecyclerTextAdapter.class, "5");
        return result != PatchProxyResult.class ? ((Number) result).intValue() : this.mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (PatchProxy.applyVoidObjectInt(PrivacyRecyclerTextAdapter.class, "4", this, viewHolder, position)) {
            return;
        }
        String line = this.mItems.get(position);
        // Row 0 gets no number; later rows show their position padded to at least two digits, so
        // position 3 shows "03" and 12 shows "12".
        if (position != 0) {
            viewHolder.orderTextView.setVisibility(View.VISIBLE);
            viewHolder.orderTextView.setText(String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(position)}));
        } else {
            viewHolder.orderTextView.setVisibility(View.GONE);
        }
        setMultiPrivacyText(viewHolder.contentTextView, line, this.mMap);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(PrivacyRecyclerTextAdapter.class, "3", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (ViewHolder) result;
        }
        // Inflating against the parent gives the row its layout params, while passing false leaves
        // attaching the view to RecyclerView.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.privacy_listview_item, viewGroup, false));
    }
}
