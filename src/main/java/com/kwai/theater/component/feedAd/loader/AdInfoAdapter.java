/*
 * Shows key/value text pairs in a RecyclerView, one row per map entry, and lets the user
 * long-press a value to copy it. onCreateViewHolder inflates the row layout, and InfoViewHolder
 * looks up the two text views once. onBindViewHolder then fills those views and hides rows whose
 * value is null or empty. The list is held by reference and can be replaced with setItems.
 */
package com.kwai.theater.component.feedAd.loader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.feedAd.FeedAdLayoutIds;
import com.kwai.theater.component.feedAd.FeedAdResIds;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import java.util.List;
import java.util.Map;

public class AdInfoAdapter extends RecyclerView.Adapter<AdInfoAdapter.InfoViewHolder> {
    public List<Map.Entry<String, String>> items;
    public Context context;

    public AdInfoAdapter(List<Map.Entry<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    @NonNull
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(FeedAdLayoutIds.adInfoItem, parent, false);
        return new InfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, final int position) {
        final Map.Entry<String, String> entry = items.get(position);
        // TextUtils.isEmpty is true for null as well as for an empty string, so entries without a
        // value show no text.
        if (TextUtils.isEmpty(entry.getValue())) {
            holder.keyView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            return;
        }
        holder.keyView.setText(entry.getKey());
        holder.valueView.setText(entry.getValue());
        // Holders are recycled, so a row that was hidden for an earlier empty entry must be made
        // visible again here.
        holder.keyView.setVisibility(View.VISIBLE);
        holder.valueView.setVisibility(View.VISIBLE);
        holder.valueView.setOnLongClickListener(view -> copyEntryToClipboard(entry, view));
    }

    public static boolean copyEntryToClipboard(Map.Entry entry, View view) {
        String v = (String) entry.getValue();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("content", v));
        String k = (String) entry.getKey();
        // The last character of the key is dropped before it is shown, so a key such as "Name:"
        // appears as "Name". The isEmpty check keeps substring from failing on an empty key.
        ToastUtils.show("已复制" + (!k.isEmpty() ? k.substring(0, k.length() - 1) : k) + "到剪贴板");
        // Returning true marks the long click as handled.
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Map.Entry<String, String>> items) {
        this.items = items;
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public TextView keyView, valueView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(FeedAdResIds.keyText);
            valueView = itemView.findViewById(FeedAdResIds.valueText);
        }
    }
}
