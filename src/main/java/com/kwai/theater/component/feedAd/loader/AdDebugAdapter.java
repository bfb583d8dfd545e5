/*
 * Shows a list of string key/value pairs in a RecyclerView, one row per entry, each row holding a
 * title text and a content text inflated from a layout. A row whose value is empty hides both
 * texts. Any other row shows the key and value, and a long press on the value copies it to the
 * system clipboard and shows a toast. setEntries swaps the backing list but does not itself notify
 * the adapter of the change.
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

import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import java.util.List;
import java.util.Map;

public class AdDebugAdapter extends RecyclerView.Adapter<AdDebugAdapter.AdDebugViewHolder> {
    private Context mContext;
    private List<Map.Entry<String, String>> mEntries;

    public AdDebugAdapter(List<Map.Entry<String, String>> entries, Context context) {
        mEntries = entries;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    public void setEntries(List<Map.Entry<String, String>> entries) {
        this.mEntries = entries;
    }

    @Override
    public void onBindViewHolder(
            @NonNull AdDebugAdapter.AdDebugViewHolder holder, int position) {
        Map.Entry<String, String> entry = mEntries.get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so such rows stay in the count but
        // collapse. Holders are recycled, so the else branch has to set both views back to
        // VISIBLE.
        if (TextUtils.isEmpty(entry.getValue())) {
            holder.titleTextView.setVisibility(View.GONE);
            holder.contentTextView.setVisibility(View.GONE);
        } else {
            holder.titleTextView.setText(entry.getKey());
            holder.contentTextView.setText(entry.getValue());
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setVisibility(View.VISIBLE);
            // The lambda captures this row's entry, so a recycled holder gets a new listener on
            // every non-empty bind.
            holder.contentTextView.setOnLongClickListener(view -> {
                String text = entry.getValue();
                // 获取系统剪贴板服务
                ClipboardManager clipboard = (ClipboardManager)
                        view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                // 创建一个剪贴数据对象
                ClipData clip = ClipData.newPlainText("content", text);

                // 将剪贴数据设置到剪贴板
                clipboard.setPrimaryClip(clip);
                // Drops the key's last character for the toast text; for example, key "abc:"
                // yields "abc". An empty key is used as is, which avoids substring(0, -1).
                String title = entry.getKey().isEmpty() ? entry.getKey() : entry.getKey().substring(0, entry.getKey().length() - 1);
                AppToastUtil.showToast("已复制" + title + "到剪贴板");
                // Returning true consumes the long press.
                return true;
            });
        }

    }

    @NonNull
    @Override
    public AdDebugAdapter.AdDebugViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.play_feedad_debug_info_item, parent, false);
        return new AdDebugViewHolder(view);
    }

    /**
     * Caches the two text views found by id in each inflated row, so binding does not look them up
     * again.
     */
    public static class AdDebugViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView contentTextView;

        public AdDebugViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_tv_debug);
            contentTextView = itemView.findViewById(R.id.content_tv_debug);
        }
    }

}
