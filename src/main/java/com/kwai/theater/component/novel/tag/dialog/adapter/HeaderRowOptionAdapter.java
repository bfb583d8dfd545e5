/*
 * Shows a row of NovelOption labels and reports taps as positions through a PublishSubject. Each
 * bound label takes its text from the option and is drawn selected and fake-bold when the option's
 * selected flag is set. A tap that ViewUtils.isFastClick flags is dropped; otherwise the bound
 * position is emitted so a subscriber can act on it.
 */
package com.kwai.theater.component.novel.tag.dialog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.NovelOption;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ViewUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class HeaderRowOptionAdapter extends RecyclerView.Adapter<HeaderRowOptionAdapter.HeaderViewHolder> {

    /**
     * Held by reference. getItemCount treats null as an empty list.
     */
    private List<NovelOption> mDataList;

    private PublishSubject<Integer> mSelectSubject;

    public HeaderRowOptionAdapter(List<NovelOption> dataList, PublishSubject<Integer> selectSubject) {
        if (PatchProxy.applyVoidTwoRefs(dataList, selectSubject, this, HeaderRowOptionAdapter.class, "1")) {
            return;
        }
        this.mDataList = dataList;
        this.mSelectSubject = selectSubject;
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, HeaderRowOptionAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Only swaps the reference, so the RecyclerView keeps showing the old rows until the caller
     * invokes a notify method on this adapter.
     */
    public void setList(List<NovelOption> optionList) {
        mDataList = optionList;
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(HeaderRowOptionAdapter.class, "3", this, holder, position)) {
            return;
        }
        NovelOption option = mDataList.get(position);
        holder.mName.setText(option.name);
        // Both the selected state and the bold text follow option.selected, so changing the flags
        // and rebinding is enough to move the highlight.
        holder.mName.setSelected(option.selected);
        holder.mName.getPaint().setFakeBoldText(option.selected);
        holder.itemView.setOnClickListener(view -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            // Emits the position captured when the row was bound; the subject's subscriber decides
            // what selecting it means.
            mSelectSubject.onNext(position);
        });
    }

    @Override
    @NonNull
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(HeaderRowOptionAdapter.class, "2", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (HeaderViewHolder) result;
        }
        View view = ViewUtils.inflate(parent, R.layout.novel_tag_header_item, false);
        return new HeaderViewHolder(view);
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            if (PatchProxy.applyVoidOneRefs(itemView, this, HeaderViewHolder.class, "1")) {
                return;
            }
            // The label view is looked up once per holder and reused on every bind.
            mName = itemView.findViewById(R.id.name);
        }
    }
}
