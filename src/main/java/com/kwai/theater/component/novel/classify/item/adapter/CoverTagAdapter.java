/*
 * Shows second-level book tags as cover images with names, loading each cover through Glide tied
 * to the fragment. A tap that passes the fast double-click guard first reports a click event for
 * the all-categories page and then opens the tag page for that tag's id and name. The channel type
 * given at construction feeds both the report's refer value and the launched page.
 */
package com.kwai.theater.component.novel.classify.item.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.novel.home.EntryProvider;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.tag.TagPageLauncher;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

public class CoverTagAdapter extends RecyclerView.Adapter<CoverTagAdapter.CoverTagViewHolder> {
    public final KSFragment fragment;
    public final List<BookTag> tags;
    public final Context context;
    /**
     * 1 is reported as BOY and 2 as GIRL; the value is also passed unchanged to TagPageLauncher.
     */
    public final int type;

    public CoverTagAdapter(KSFragment fragment, List<BookTag> tags, Context context, int type) {
        this.fragment = fragment;
        this.tags = tags;
        this.context = context;
        this.type = type;
    }

    public static class CoverTagViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ImageView coverView;

        public CoverTagViewHolder(View item) {
            super(item);
            textView = item.findViewById(NovelHomeIds.tagName);
            coverView = item.findViewById(NovelHomeIds.tagCover);
        }
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the list must be non-null.
        return tags.size();
    }

    @Override
    public CoverTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = ViewUtils2.inflateLayout(parent, ThemeUtils.isNewStyle() ? NovelHomeLayouts.coverTagItemNewStyle : NovelHomeLayouts.coverTagItem, false);
        return new CoverTagViewHolder(item);
    }

    @Override
    public void onBindViewHolder(CoverTagViewHolder holder, int p) {
        BookTag bookTag = tags.get(p);
        holder.textView.setText(bookTag.getName());
        // Center-crop runs before rounding, so the corners are cut on the cropped image. The
        // radius is 6 dp in the new style and 4 dp otherwise, and the themed placeholder shows
        // until the cover loads.
        Glide.with(fragment)
                .load(bookTag.getCover())
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(ViewUtils2.dp2px(holder.coverView.getContext(), ThemeUtils.isNewStyle() ? 6f : 4f)))
                )
                .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), ThemeUtils.isNewStyle() ? EntryProvider.coverDefaultNewStyle : EntryProvider.coverDefault))
                .into(holder.coverView);
        // Captures p and the BookTag from this bind, so a tap reports and opens the tag the holder
        // was last bound to.
        holder.itemView.setOnClickListener(v -> onTagClick(p, bookTag, v));
    }

    /**
     * Reporting comes before launching, and a tap rejected as a fast double click does neither.
     */
    private void onTagClick(int position, BookTag bookTag, View clickedView) {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        reportTagClick(position, bookTag.getId(), bookTag.getName());
        TagPageLauncher.start(context, bookTag.getId(), bookTag.getName(), type);
    }

    /**
     * Types other than 1 or 2 report an empty refer. The element params hold a 1-based rank, the
     * tag id and the tag name under the score, sort key and rating score keys, so the tag at
     * position 0 is reported with score 1.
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
