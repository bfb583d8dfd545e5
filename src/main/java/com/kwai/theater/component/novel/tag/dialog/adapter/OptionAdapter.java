/*
 * Shows NovelOption entries as text rows and reports a tap by pushing the row position into a
 * PublishSubject owned by the caller. A selected option shows as selected and in fake bold.
 * setList only swaps the list reference, so the caller must notify the adapter before rows
 * refresh.
 */
package com.kwai.theater.component.novel.tag.dialog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.NovelOption;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.utility.ViewUtils2;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is not reached.
     */
    public List<NovelOption> options = null;
    public final PublishSubject<Integer> clickSubject;

    public OptionAdapter(List<NovelOption> options, PublishSubject<Integer> clickSubject) {
        this.options = options;
        this.clickSubject = clickSubject;
    }

    private void onItemClick(int position, View view) {
        // A tap that ViewUtils2 counts as a fast double click is dropped, so a quick second tap
        // emits nothing.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        clickSubject.onNext(position);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        NovelOption option = options.get(position);

        OptionViewHolder.getTextView(holder).setText(option.name);
        OptionViewHolder.getTextView(holder).setSelected(option.selected);
        OptionViewHolder.getTextView(holder).getPaint().setFakeBoldText(option.selected);
        // The listener emits the position it was bound with, not the holder's position at click
        // time.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils2.inflateLayout(parent, ThemeUtils.isThemeEnabled() ? NovelHomeLayouts.OPTION_ITEM_NEW : NovelHomeLayouts.OPTION_ITEM, false);
        return new OptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * Only the reference changes here; no notify call is made, so the rows shown stay as they were
     * until the caller notifies.
     */
    public void setList(List<NovelOption> list) {
        options = list;
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(NovelHomeIds.TEXT_VIEW);
        }

        public static TextView getTextView(OptionViewHolder holder) {
            return holder.textView;
        }
    }
}
