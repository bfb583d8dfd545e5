/*
 * A single-constant enum used as the payload of the board-change subject. setRankingBoard stores
 * the board on that one shared constant and returns the constant for chaining.
 */
package com.kwai.theater.component.novel.ranking.adapter;

import com.kuaishou.athena.reader_core.model.RankingBoard;

public enum RankingTypeUpdateSignal {
    RANKING_TYPE_UPDATE;

    private RankingBoard mRankingBoard;

    public RankingBoard getRankingBoard() {
        return mRankingBoard;
    }

    public RankingTypeUpdateSignal setRankingBoard(RankingBoard rankingBoard) {
        this.mRankingBoard = rankingBoard;
        return this;
    }
}
