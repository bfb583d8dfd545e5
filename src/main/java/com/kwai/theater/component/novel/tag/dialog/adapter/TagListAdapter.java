/*
 * Displays BookTag chips and reports a tap as a pair of the tapped chip's background layout and
 * its position through a PublishSubject. A full bind sets the chip's name and selected state. A
 * bind with a payload only updates the background's selected state, so selection changes can be
 * pushed with notifyItemChanged(position, Boolean) without rebinding the text. The constructor
 * also registers a scroll listener on the given RecyclerView that adds each horizontal delta to a
 * running total.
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
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ViewUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {

    /**
     * Held by reference; null counts as zero items.
     */
    private List<BookTag> mDataList;
    private PublishSubject<Pair<ConstraintLayout, Integer>> mSelectSubject;

    private RecyclerView mRecyclerView;

    /**
     * Running sum of horizontal scroll since construction. For example, scrolls of 30 and then -10
     * leave 20, and vertical movement is not counted.
     */
    private int mTotalScrollDistance = 0;

    public TagListAdapter(List<BookTag> dataList,
                          PublishSubject<Pair<ConstraintLayout, Integer>> selectSubject, RecyclerView mRecyclerView) {
        if (PatchProxy.applyVoidThreeRefs(dataList, selectSubject, mRecyclerView, this, TagListAdapter.class, "1")) {
            return;
        }
        this.mDataList = dataList;
        this.mSelectSubject = selectSubject;
        this.mRecyclerView = mRecyclerView;

        // A listener is added per adapter instance, so each adapter built on the same RecyclerView
        // adds its own listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView mRecyclerView, int dx, int dy) {
                if (PatchProxy.applyVoidObjectIntInt(getClass(), "1", this, mRecyclerView, dx, dy)) {
                    return;
                }
                super.onScrolled(mRecyclerView, dx, dy);
                mTotalScrollDistance += dx;
            }
        });
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, TagListAdapter.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Replaces the reference only, so a notify call is needed before the RecyclerView shows the
     * new tags.
     */
    public void setList(List<BookTag> tagList) {
        this.mDataList = tagList;
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(TagListAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (TagViewHolder) result;
        }
        View view = ViewUtils.inflate(parent, R.layout.novel_item_tag_item, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(TagListAdapter.class, "3", this, holder, position)) {
            return;
        }
        BookTag tag = mDataList.get(position);
        holder.mName.setText(tag.getName());
        // Selection is shown on the background layout, not on the text view.
        holder.mTagBackground.setSelected(tag.getSelected());
        holder.itemView.setOnClickListener(v -> {
            // The background view is sent along with the position, so the subscriber receives the
            // exact view as well as its index.
            mSelectSubject.onNext(new Pair<>(holder.mTagBackground, position));

        });
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder,
                                 int position, @NonNull List<Object> payloads) {
        if (PatchProxy.applyVoidObjectIntObject(TagListAdapter.class, "4", this, holder, position, payloads)) {
            return;
        }
        // An empty payload list means a full rebind, which RecyclerView requests for new rows or
        // for notifyItemChanged calls made without a payload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be a Boolean or the cast throws. For
            // example, a payload of true on an unselected chip selects it, while true on a chip
            // that is already selected leaves it untouched.
            boolean selected = (boolean) payloads.get(0);
            if (selected != holder.mTagBackground.isSelected()) {
                holder.mTagBackground.setSelected(selected);
            }
        }


    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mTagBackground;

        private TextView mName;
        private View mTagBg;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            if (PatchProxy.applyVoidOneRefs(itemView, this, TagViewHolder.class, "1")) {
                return;
            }
            mName = itemView.findViewById(R.id.novel_classify_tag_name);
            mTagBackground = itemView.findViewById(R.id.novel_tag_bg);
            mTagBg = itemView.findViewById(R.id.novel_tag_img);

        }
    }

}
