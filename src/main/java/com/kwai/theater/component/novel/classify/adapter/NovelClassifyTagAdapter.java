/*
 * Shows a list of BookTag names. Selected tags appear in orange bold text and the rest in gray.
 * Taps are reported by position to the NovelNotifyTagItemClickManager singleton. The adapter only
 * reads the selected flags, apart from the constructor marking the first tag, so anything that
 * changes selection must also refresh the adapter.
 */
package com.kwai.theater.component.novel.classify.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.novel.classify.callback.NovelNotifyTagItemClickManager;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class NovelClassifyTagAdapter extends RecyclerView.Adapter<NovelClassifyTagAdapter.NovelClassifyTagViewHolder> {
    private List<BookTag> mDataList;

    public NovelClassifyTagAdapter(List<BookTag> dataList) {
        this.mDataList = dataList;
        // A null or empty list gets no preselection, and getItemCount then reports 0 or the empty
        // size.
        if (ObjectUtil.isNotEmpty(dataList)) {
            dataList.get(0).setSelected(true);
        }
    }

    @NonNull
    @Override
    public NovelClassifyTagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.item_rank_board_name, false);
        return new NovelClassifyTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NovelClassifyTagViewHolder novelUpdateViewHolder, final int position) {
        BookTag bookTag = mDataList.get(position);
        novelUpdateViewHolder.novelClassifyItemName.setText(bookTag.getName());
        // The view's selected state is also set, so any state-dependent drawable in the item
        // layout follows the tag.
        novelUpdateViewHolder.novelClassifyItemName.setSelected(bookTag.getSelected());
        if (bookTag.getSelected()) {
            novelUpdateViewHolder.novelClassifyItemName.setTextColor(Color.parseColor("#FF7600"));
            novelUpdateViewHolder.novelClassifyItemName.getPaint().setFakeBoldText(true);
        } else {
            novelUpdateViewHolder.novelClassifyItemName.setTextColor(Color.parseColor("#666666"));
            novelUpdateViewHolder.novelClassifyItemName.getPaint().setFakeBoldText(false);
        }
        novelUpdateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ViewUtils reports as too quick after the previous one are dropped.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // position is the index captured at the last bind, not one looked up at tap time.
                NovelNotifyTagItemClickManager.INSTANCE.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Caches the tv_board_name TextView so binding does not search the item view again.
     */
    public static class NovelClassifyTagViewHolder extends RecyclerView.ViewHolder {
        private TextView novelClassifyItemName;

        public NovelClassifyTagViewHolder(View itemView) {
            super(itemView);
            novelClassifyItemName = itemView.findViewById(R.id.tv_board_name);
        }
    }
}
