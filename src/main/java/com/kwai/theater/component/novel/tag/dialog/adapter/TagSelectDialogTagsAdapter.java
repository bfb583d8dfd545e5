/*
 * Lists BookTag names and reports the tapped position through a PublishSubject. The list starts
 * null and is supplied later through setList; until then getItemCount reports zero and binding
 * returns early. Each label is marked selected and drawn fake-bold from the tag's selected flag,
 * and taps pass through DuplicatedClickListener before the position is emitted.
 */
package com.kwai.theater.component.novel.tag.dialog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ViewUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class TagSelectDialogTagsAdapter extends RecyclerView.Adapter<TagSelectDialogTagsAdapter.TagSelectDialogTagsAdapterHolder> {

    /**
     * Null until setList is called.
     */
    private List<BookTag> mDataList;

    private PublishSubject<Integer> mSelectSubject;

    public TagSelectDialogTagsAdapter(PublishSubject<Integer> selectSubject) {
        if (PatchProxy.applyVoidOneRefs(selectSubject, this, TagSelectDialogTagsAdapter.class, "1")) {
            return;
        }
        this.mSelectSubject = selectSubject;
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, TagSelectDialogTagsAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Replaces the reference only, so a notify call is needed afterwards for the RecyclerView to
     * rebind.
     */
    public void setList(List<BookTag> dataList) {
        mDataList = dataList;
    }


    @Override
    public void onBindViewHolder(@NonNull TagSelectDialogTagsAdapterHolder holder,
                                 int position) {
        if (PatchProxy.applyVoidObjectInt(TagSelectDialogTagsAdapter.class, "3", this, holder, position)) {
            return;
        }
        // Returns without touching the holder when no list has been set.
        if (mDataList == null) {
            return;
        }

        BookTag tag = mDataList.get(position);
        holder.mTagName.setText(tag.getName());
        holder.mTagName.setSelected(tag.getSelected());
        holder.mTagName.getPaint().setFakeBoldText(tag.getSelected());
        // Click handling is wrapped in DuplicatedClickListener, and the emitted value is the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new DuplicatedClickListener(view -> {
            mSelectSubject.onNext(position);
        }));
    }

    @Override
    @NonNull
    public TagSelectDialogTagsAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                               int viewType) {
        Object result = PatchProxy.applyObjectInt(TagSelectDialogTagsAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (TagSelectDialogTagsAdapterHolder) result;
        }
        View view = ViewUtils.inflate(parent, R.layout.tag_select_dialog_item, false);
        return new TagSelectDialogTagsAdapterHolder(view);
    }

    public static class TagSelectDialogTagsAdapterHolder extends RecyclerView.ViewHolder {
        private TextView mTagName;

        public TagSelectDialogTagsAdapterHolder(View itemView) {
            super(itemView);
            if (PatchProxy.applyVoidOneRefs(itemView, this, TagSelectDialogTagsAdapterHolder.class, "1")) {
                return;
            }
            // The label view is looked up once per holder and reused across binds.
            mTagName = itemView.findViewById(R.id.name);
        }
    }


}
