/*
 * Shows book tags as selectable text items and passes taps to TagChangedNotifier. The constructor
 * selects the first tag. After that the adapter only reads each tag's selected flag when binding
 * and never changes it, so whoever handles the broadcast must update the flags and refresh the
 * items for the highlight to move.
 */
package com.kwai.theater.component.novel.classify.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.novel.classify.callback.TagChangedNotifier;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class BookTagAdapter extends RecyclerView.Adapter<BookTagAdapter.TagViewHolder> {
    public final List<BookTag> tags;

    /**
     * Sets the selected flag on the caller's own first BookTag, so the list passed in is changed;
     * an empty list leaves nothing selected.
     */
    public BookTagAdapter(List<BookTag> tags) {
        this.tags = tags;
        if (CollectionUtils3.isNotEmpty(tags)) {
            tags.get(0).setSelected(true);
        }
    }

    @Override
    public BookTagAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = ViewUtils2.inflateLayout(parent, NovelHomeLayouts.classifyTabItem, false);
        return new BookTagAdapter.TagViewHolder(item);
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TagViewHolder(View item) {
            super(item);
            textView = item.findViewById(NovelHomeIds.tabName);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, final int p) {
        BookTag bookTag = tags.get(p);
        holder.textView.setText(bookTag.getName());
        // Both branches set colour and bold because view holders are recycled; a holder last bound
        // to the selected tag would otherwise keep its highlight.
        holder.textView.setSelected(bookTag.getSelected());
        if (bookTag.getSelected()) {
            holder.textView.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#893FFF" : "#FF7600"));
            holder.textView.getPaint().setFakeBoldText(true);
        } else {
            holder.textView.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#615F73" : "#666666"));
            holder.textView.getPaint().setFakeBoldText(false);
        }
        // The listener captures p from this bind, so the broadcast position is the one the holder
        // was last bound with.
        holder.itemView.setOnClickListener(v -> onTagClick(p, v));
    }

    public static void onTagClick(int position, View clickedView) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        TagChangedNotifier.INSTANCE.notifyChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items.
        return tags == null ? 0 : tags.size();
    }
}
