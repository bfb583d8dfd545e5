/*
 * Backs a RecyclerView of comments held in a list that only grows at its end, with a matching
 * insert notification for each add. Each item's type picks a plain or a bubble layout, and binding
 * puts the item's content into that layout's TextView. Bubble rows pick their background after
 * layout, from how many lines the text took.
 */
package com.kwai.theater.widget.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.library.widget.Drawables;
import com.kwai.theater.library.widget.Layouts;
import com.kwai.theater.library.widget.ViewIds;
import com.kwai.theater.widget.comments.item.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are read by position from this list; changing it without a notify call leaves the
     * RecyclerView out of step.
     */
    public final List<CommentItem> items = new ArrayList<>();

    public void addCommentAtLast(CommentItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * The range starts at the size before the add: with 3 items and a list of 2, positions 3 and 4
     * are reported as inserted.
     */
    public void addCommentsAtLast(List<CommentItem> list) {
        int startPos = items.size();
        items.addAll(list);
        notifyItemRangeInserted(startPos, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Dispatch goes by holder class, so it follows the choice onCreateViewHolder made for this
     * position's type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CommentItem item = items.get(position);
        if (viewHolder instanceof BubbleTextViewHolder) {
            ((BubbleTextViewHolder) viewHolder).bind(item);
        } else if (viewHolder instanceof PlainTextViewHolder) {
            ((PlainTextViewHolder) viewHolder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Only type 1 gets the plain layout. Every other value gets the bubble layout, whose root
        // must itself be a TextView for the cast.
        if (viewType != 1) {
            TextView textView = (TextView) inflater.inflate(Layouts.commentBubbleItem, viewGroup, false);
            return new BubbleTextViewHolder(textView);
        } else {
            View itemView = inflater.inflate(Layouts.commentPlainItem, viewGroup, false);
            return new PlainTextViewHolder(itemView);
        }
    }

    public static class PlainTextViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public PlainTextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIds.commentText);
        }

        public void bind(CommentItem item) {
            textView.setText(item.getContent());
        }
    }

    public static class BubbleTextViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public BubbleTextViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }

        public void bind(CommentItem item) {
            textView.setText(item.getContent());
            // Posting defers the check until the new text has been laid out, so the line count
            // reflects it.
            textView.post(() -> updateBackground());
        }

        /**
         * Exactly one line selects the single-line bubble; any other count selects the multi-line
         * one.
         */
        private void updateBackground() {
            if (textView.getLineCount() == 1) {
                textView.setBackground(ContextCompat.getDrawable(itemView.getContext(), Drawables.commentBubbleSingleLine));
            } else {
                textView.setBackground(ContextCompat.getDrawable(itemView.getContext(), Drawables.commentBubbleMultiLine));
            }
        }
    }
}
