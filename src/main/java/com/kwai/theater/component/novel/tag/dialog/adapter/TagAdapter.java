/*
 * Shows BookTag entries as rows and reports a tap as a Pair of the row's ConstraintLayout and its
 * bound position, pushed into a caller-owned PublishSubject. Selection is drawn on the text view
 * (selected and fake bold) when the theme is on, and on the layout when it is off. A partial
 * rebind with a Boolean payload changes only that selection state. A scroll listener added in the
 * constructor keeps a running total of horizontal scroll in scrollOffset.
 */
package com.kwai.theater.component.novel.tag.dialog.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.utility.ViewUtils2;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    public List<BookTag> tags = null;
    public final PublishSubject<Pair<ConstraintLayout, Integer>> clickSubject;
    public RecyclerView recyclerView;
    /**
     * Sum of every dx since construction, positive and negative; for example, scrolling 30 px one
     * way then 10 px back leaves 20. setList does not reset it.
     */
    public int scrollOffset = 0;

    public TagAdapter(List<BookTag> tags,
                      PublishSubject<Pair<ConstraintLayout, Integer>> clickSubject,
                      RecyclerView recyclerView) {
        this.tags = tags;
        this.clickSubject = clickSubject;
        this.recyclerView = recyclerView;
        // 记录滚动位置

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
            }
        });
    }

    private void onItemClick(TagViewHolder holder, int position, View view) {
        // The position is the one captured at bind time, and the layout is the row's
        // ConstraintLayout.
        clickSubject.onNext(new Pair<>(TagViewHolder.getLayout(holder), position));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        BookTag tag = tags.get(position);

        TagViewHolder.getTextView(holder).setText(tag.getName());
        // With the theme on, the text view carries the selected state and bold. With it off, only
        // the layout is marked selected and the text's bold is left untouched.
        if (ThemeUtils.isThemeEnabled()) {
            TagViewHolder.getTextView(holder).getPaint().setFakeBoldText(tag.getSelected());
            TagViewHolder.getTextView(holder).setSelected(tag.getSelected());
        } else {
            TagViewHolder.getLayout(holder).setSelected(tag.getSelected());
        }
        holder.itemView.setOnClickListener(v -> {
            onItemClick(holder, position, v);
        });
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind: text, selection and click listener.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read and must be a Boolean; another type throws
            // ClassCastException and a null throws on unboxing. For example, notifyItemChanged(2,
            // true) reselects row 2 without resetting its text or listener.
            boolean selected = (boolean) payloads.get(0);
            if (ThemeUtils.isThemeEnabled()) {
                TagViewHolder.getTextView(holder).getPaint().setFakeBoldText(selected);
                TagViewHolder.getTextView(holder).setSelected(selected);
            } else {
                // Sets the layout only when its state differs from the payload.
                if (selected != TagViewHolder.getLayout(holder).isSelected()) {
                    TagViewHolder.getLayout(holder).setSelected(selected);
                }
            }
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils2.inflateLayout(parent, ThemeUtils.isThemeEnabled() ? NovelHomeLayouts.TAG_ITEM_NEW : NovelHomeLayouts.TAG_ITEM, false);
        return new TagViewHolder(view);
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter for rows to change.
     */
    public void setList(List<BookTag> list) {
        tags = list;
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ConstraintLayout layout;
        public final View divider;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(NovelHomeIds.TAG_TEXT_VIEW);
            layout = itemView.findViewById(NovelHomeIds.TAG_LAYOUT);
            divider = itemView.findViewById(NovelHomeIds.TAG_DIVIDER);
        }

        public static TextView getTextView(TagViewHolder holder) {
            return holder.textView;
        }

        public static ConstraintLayout getLayout(TagViewHolder holder) {
            return holder.layout;
        }
    }
}
