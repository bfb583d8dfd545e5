/*
 * Shows the ranking boards as selectable rows and reports selection changes. It keeps the
 * currently selected board and highlights the row whose type matches it. On a click it publishes a
 * RANKING_TYPE_UPDATE signal carrying the board to the shared PublishSubject, which
 * RankingListPresenter listens to in order to reload books. Selection is ignored while the owning
 * fragment is not visible. The whole list is redrawn after each change so the old highlight is
 * cleared.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.theater.component.novel.home.HomeViewIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.ranking.mvp.RankingModel;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ScreenUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class RankingTypeAdapter
        extends RecyclerView.Adapter<RankingTypeAdapter.RankingTypeViewHolder> {

    public List<RankingBoard> boards;
    /**
     * Matched to rows by type, not by reference, so a different RankingBoard object with the same
     * type still shows as selected; null means no row is highlighted.
     */
    public RankingBoard selectedBoard;
    public final PublishSubject<RankingTypeUpdateSignal> selectionSubject;
    /**
     * Its fragment is checked in selectBoard so that selections are dropped while the fragment is
     * hidden.
     */
    public RankingModel presenter;

    public static class RankingTypeViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public RankingTypeViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView)itemView.findViewById(HomeViewIds.ranking_type_name);
        }

        /**
         * Static accessor used by onBindViewHolder as holder.getNameView(holder); it returns the
         * view cached in the constructor.
         */
        public static TextView getNameView(RankingTypeViewHolder viewHolder) {
            return viewHolder.nameView;
        }

    }

    public RankingTypeAdapter(List<RankingBoard> boards, PublishSubject<RankingTypeUpdateSignal> selectionSubject, RankingModel presenter) {
        this.boards = boards;
        this.selectionSubject = selectionSubject;
        this.presenter = presenter;
        // The first board is selected initially
        if (CollectionUtils3.isNotEmpty(boards)) {
            selectedBoard = this.boards.get(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView shows nothing instead of calling size
        // on null.
        if (this.boards == null) {
            return 0;
        }
        return this.boards.size();
    }

    @NonNull
    @Override
    public RankingTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ScreenUtils.inflate(parent, NovelHomeLayouts.ranking_type_item, false);
        return new RankingTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RankingTypeViewHolder holder, int position) {
        RankingBoard board = boards.get(position);
        holder.getNameView(holder).setText(board.boardName);
        // Both branches set selected state, color and typeface because views are recycled and
        // would otherwise keep the style of the board they showed before.
        if (selectedBoard != null && selectedBoard.type == board.type) {
            holder.getNameView(holder).setSelected(true);
            holder.getNameView(holder).setTextColor(Color.parseColor("#FF7600"));
            holder.getNameView(holder).setTypeface(null, Typeface.BOLD);
        } else {
            holder.getNameView(holder).setSelected(false);
            holder.getNameView(holder).setTextColor(Color.parseColor("#666666"));
            holder.getNameView(holder).setTypeface(Typeface.DEFAULT);
        }
        // The listener captures the position at bind time and is set again on every bind,
        // including the rebinds caused by notifyDataSetChanged.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    private void onItemClicked(int position, View v) {
        // Rapid repeat taps are dropped before any selection work happens.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        RankingBoard board = boards.get(position);
        selectBoard(board);
    }

    public void selectBoard(RankingBoard board) {
        // While the fragment is hidden, this returns without changing the selection or emitting
        // anything.
        if (!presenter.fragment.isFragmentVisible()) {
            return;
        }
        selectedBoard = board;
        // The enum constant gets this board through setRankingBoard, and its result is emitted;
        // subscribers read the board back from the signal.
        selectionSubject.onNext(RankingTypeUpdateSignal.RANKING_TYPE_UPDATE.setRankingBoard(board));
        // A full refresh lets the old row lose its highlight at the same time as the new row gains
        // it.
        notifyDataSetChanged();
    }
}
