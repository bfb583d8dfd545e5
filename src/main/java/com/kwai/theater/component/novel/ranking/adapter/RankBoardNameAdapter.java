/*
 * Drives the list of ranking-board names and tracks which board is current. The constructor makes
 * the first board current when the list has any. Tapping a row calls setCurRankingBoard, which
 * stores the board, emits RANKING_TYPE_UPDATE carrying it on the PublishSubject given to the
 * constructor, and rebinds every row so the highlight moves. The highlighted row is chosen by
 * comparing board types, not object identity.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingCallerContext;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class RankBoardNameAdapter extends RecyclerView.Adapter<RankBoardNameAdapter.NovelRankingLeftTagViewHolder> {

    /**
     * A null or empty list gives zero rows. The list is read by position both when binding and
     * when handling clicks.
     */
    private List<RankingBoard> mRankingBoardList;
    /**
     * Stays null when the constructor got no boards, and then no row is highlighted.
     */
    private RankingBoard mCurRankingBoard;
    private PublishSubject<RankingTypeUpdateSignal> mTypeUpdateSignal;
    private NovelRankingCallerContext mCallerContext;

    public RankBoardNameAdapter(List<RankingBoard> rankingBoardList, PublishSubject<RankingTypeUpdateSignal>
            subject, NovelRankingCallerContext callerContext) {
        if (PatchProxy.applyVoidThreeRefs(rankingBoardList, subject, callerContext, this,
                RankBoardNameAdapter.class, "1")) {
            return;
        }
        this.mRankingBoardList = rankingBoardList;
        this.mTypeUpdateSignal = subject;
        this.mCallerContext = callerContext;
        if (ObjectUtil.isNotEmpty(mRankingBoardList)) {
            mCurRankingBoard = mRankingBoardList.get(0);
        }
    }

    @Override
    public int getItemCount() {
        Object result = PatchProxy.apply(this, RankBoardNameAdapter.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mRankingBoardList == null ? 0 : mRankingBoardList.size();
    }

    public void setCurRankingBoard(RankingBoard rankingBoard) {
        if (PatchProxy.applyVoidOneRefs(rankingBoard, this, RankBoardNameAdapter.class, "2")) {
            return;
        }
        // Taps made while the hosting fragment is not visible are dropped, leaving the current
        // board, the subject and the rows unchanged.
        if (!((RecyclerViewCallerContext) mCallerContext).mFragment.isFragmentVisible()) {
            return;
        }

        mCurRankingBoard = rankingBoard;
        // The board is written into the enum constant and then that constant is emitted, so
        // subscribers read the board through getRankingBoard on the value they receive.
        mTypeUpdateSignal.onNext(RankingTypeUpdateSignal.RANKING_TYPE_UPDATE.setRankingBoard(mCurRankingBoard));
        // A full refresh is used because both the previously selected row and the newly selected
        // row must rebind their styling.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RankBoardNameAdapter.NovelRankingLeftTagViewHolder holder, int position) {
        if (PatchProxy.applyVoidObjectInt(RankBoardNameAdapter.class, "4", this, holder, position)) {
            return;
        }
        RankingBoard rankingBoard = mRankingBoardList.get(position);
        holder.novelRankingTag.setText(rankingBoard.boardName);
        // Only type fields are compared, so a different RankingBoard object with the same type
        // still counts as selected. For example, with boards of types 1, 2 and 3 and a current
        // type of 2, only position 1 is highlighted.
        boolean selected = mCurRankingBoard != null && mCurRankingBoard.type == rankingBoard.type;
        // Both branches set selected state, text color and fake bold, because a recycled holder
        // keeps the styling of the row it last showed.
        if (selected) {
            holder.novelRankingTag.setSelected(true);
            holder.novelRankingTag.setTextColor(Color.parseColor("#FF7600"));
            holder.novelRankingTag.getPaint().setFakeBoldText(true);
        } else {
            holder.novelRankingTag.setSelected(false);
            holder.novelRankingTag.setTextColor(Color.parseColor("#666666"));
            holder.novelRankingTag.getPaint().setFakeBoldText(false);
        }
        holder.itemView.setOnClickListener(v -> {
            // Repeated taps inside the ViewUtils fast-click window are ignored.
            if (ViewUtils.isFastClick()) {
                return;
            }
            setCurRankingBoard(mRankingBoardList.get(position));
        });

    }

    @NonNull
    @Override
    public RankBoardNameAdapter.NovelRankingLeftTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(RankBoardNameAdapter.class, "3", this, parent, viewType);
        if (result != PatchProxyResult.class) {
            return (RankBoardNameAdapter.NovelRankingLeftTagViewHolder) result;
        }
        View itemView = ViewUtils.inflate(parent, R.layout.item_rank_board_name, false);
        return new RankBoardNameAdapter.NovelRankingLeftTagViewHolder(itemView);
    }

    public static class NovelRankingLeftTagViewHolder extends RecyclerView.ViewHolder {
        private TextView novelRankingTag;

        public NovelRankingLeftTagViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.applyVoidOneRefs(itemView, this, NovelRankingLeftTagViewHolder.class, "1")) {
                return;
            }
            novelRankingTag = itemView.findViewById(R.id.tv_board_name);
        }

    }
}
