/*
 * Lists ranking boards as selectable tabs and tracks one selected board. A row is highlighted when
 * its board type equals the selected board's type, with colors that depend on the theme style. A
 * click, after a fast-double-click guard, goes to selectBoard. selectBoard does nothing while the
 * host fragment is not visible. Otherwise it stores the board, emits it on selectionSubject for
 * listeners, and redraws every row.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.ranking.mvp.RankingModel;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ViewUtils2;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class RankingTabAdapter extends RecyclerView.Adapter<RankingTabAdapter.TabViewHolder> {
    public List<RankingBoard> boards;
    public RankingModel mvpHost;
    public final PublishSubject<RankingTypeUpdateSignal> selectionSubject;
    /**
     * Set to the first board when the list is non-empty. With an empty list it stays null, so no
     * row is highlighted.
     */
    public RankingBoard selectedBoard;

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TabViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(NovelHomeIds.rankingTypeText);
        }
    }

    public RankingTabAdapter(List<RankingBoard> list, PublishSubject<RankingTypeUpdateSignal> publishSubject, RankingModel rankingModel) {
        this.boards = list;
        this.selectionSubject = publishSubject;
        this.mvpHost = rankingModel;
        if (CollectionUtils3.isNotEmpty(list)) {
            this.selectedBoard = this.boards.get(0);
        }
    }

    private void onItemClick(int position, View view) {
        // Repeated taps within the fast-double-click window are dropped.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // The position was captured when the row was bound. It stays current because every
        // selection calls notifyDataSetChanged, which rebinds all rows.
        selectBoard(this.boards.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder tabViewHolder, final int position) {
        RankingBoard rankingBoard = this.boards.get(position);
        tabViewHolder.titleView.setText(rankingBoard.boardName);
        RankingBoard rankingBoard2 = this.selectedBoard;
        // Matching is by type, not by object identity. A board object with the same type as the
        // selected one is therefore highlighted too.
        if (rankingBoard2 != null && rankingBoard2.type == rankingBoard.type) {
            tabViewHolder.titleView.setSelected(true);
            tabViewHolder.titleView.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#893FFF" : "#FF7600"));
            tabViewHolder.titleView.getPaint().setFakeBoldText(true);
        } else {
            tabViewHolder.titleView.setSelected(false);
            tabViewHolder.titleView.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#615F73" : "#666666"));
            tabViewHolder.titleView.getPaint().setFakeBoldText(false);
        }
        // A new listener is set on every bind, so the listener always holds the row's latest
        // position.
        tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankingTabAdapter.this.onItemClick(position, view);
            }
        });
    }

    @Override
    @NonNull
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new TabViewHolder(ViewUtils2.inflateLayout(viewGroup, ThemeUtils.isNewStyle() ? NovelHomeLayouts.itemRankingTypeNewStyle : NovelHomeLayouts.itemRankingType, false));
    }

    @Override
    public int getItemCount() {
        List<RankingBoard> list = this.boards;
        // A null list shows no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void selectBoard(RankingBoard rankingBoard) {
        // Clicks made while the host fragment is hidden change neither the selection nor the
        // listeners.
        if (!this.mvpHost.fragment.isFragmentVisible()) {
            return;
        }
        this.selectedBoard = rankingBoard;
        // The selected board is attached to the RANKING_TYPE_UPDATE signal before it is emitted.
        // The selection is stored first, so subscribers that read selectedBoard already see the
        // new board.
        this.selectionSubject.onNext(RankingTypeUpdateSignal.RANKING_TYPE_UPDATE.setRankingBoard(rankingBoard));
        // Refreshes every row, since both the old and the new selection change their style.
        notifyDataSetChanged();
    }
}
