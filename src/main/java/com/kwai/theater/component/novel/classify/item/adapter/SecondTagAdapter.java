/*
 * Shows second-level book tags as text-only items. A tap that passes the fast double-click guard
 * reports a click for the all-categories page and then opens the tag page with the tag's id, name
 * and this adapter's channel type. Unlike the cover variant, it needs no fragment because it loads
 * no images.
 */
package com.kwai.theater.component.novel.classify.item.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.tag.TagPageLauncher;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class SecondTagAdapter extends RecyclerView.Adapter<SecondTagAdapter.SecondTagViewHolder> {
    public final List<BookTag> tags;
    public final Context context;
    /**
     * 1 and 2 are reported as BOY and GIRL; the value is also passed unchanged to TagPageLauncher.
     */
    public final int type;

    public SecondTagAdapter(List<BookTag> tags, Context context, int type) {
        this.tags = tags;
        this.context = context;
        this.type = type;
    }

    public static class SecondTagViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public SecondTagViewHolder(View item) {
            super(item);
            textView = item.findViewById(NovelHomeIds.tagName);
        }
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the list must be non-null.
        return tags.size();
    }

    @Override
    public SecondTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = ViewUtils2.inflateLayout(parent, ThemeUtils.isNewStyle() ? NovelHomeLayouts.secondTagItemNewStyle : NovelHomeLayouts.secondTagItem, false);
        return new SecondTagViewHolder(item);
    }

    @Override
    public void onBindViewHolder(SecondTagViewHolder holder, int p) {
        BookTag bookTag = tags.get(p);
        holder.textView.setText(bookTag.getName());
        // The click handler keeps the position and tag from this bind.
        holder.itemView.setOnClickListener(v -> onTagClick(p, bookTag, v));
    }

    /**
     * Reports before launching; a tap rejected as a fast double click does neither.
     */
    private void onTagClick(int position, BookTag bookTag, View clickedView) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        reportTagClick(position, bookTag.getId(), bookTag.getName());
        TagPageLauncher.start(context, bookTag.getId(), bookTag.getName(), type);
    }

    /**
     * Builds the same event as the cover adapter. Refer is empty for types other than 1 or 2. The
     * element params carry position + 1 as score, so position 3 is reported as 4, with the tag id
     * as sort key and the name as rating score.
     */
    public final void reportTagClick(int position, long id, String name) {
        // type 1 is the boys' channel, type 2 the girls' channel
        String refer = type == 1 ? "BOY" : (type == 2 ? "GIRL" : "");
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("NOVEL_ALL_CLASS")
                .setPageParams(ConanRequestParams.create()
                        .setRefer(refer)
                        .toJsonString())

                .setElementName("NOVEL_SECOND_CLASS_LABEL")
                .setElementParams(ConanRequestParams.create()
                        .setScore(position + 1)
                        .setSortKey(id)
                        .setRatingScore(name)
                        .toJsonString())
        );
    }
}
