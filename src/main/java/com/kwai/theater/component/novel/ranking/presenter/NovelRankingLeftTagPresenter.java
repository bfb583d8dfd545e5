/*
 * Shows the ranking boards as a vertical list and reloads the ranking page list when a board is
 * picked. The adapter gets the same signal subject this presenter subscribes to. On
 * RANKING_TYPE_UPDATE the chosen board's type and name go into the caller context's page list,
 * which is then refreshed. The subscription lives in a CompositeDisposable that is cleared on
 * unbind.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.adapter.RankBoardNameAdapter;
import com.kwai.theater.component.novel.ranking.adapter.RankingTypeUpdateSignal;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingBasePresenter;
import com.kwai.theater.component.novel.ranking.request.NovelRankingPageList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class NovelRankingLeftTagPresenter extends NovelRankingBasePresenter {

    private RankBoardNameAdapter mAdapter;
    private final CompositeDisposable mAutoDisposables = new CompositeDisposable();

    private RecyclerView mRecyclerView;
    private RankingBoard mCurSelectBoard;
    private ArrayList<RankingBoard> mBoards;
    /**
     * This subject is shared with the adapter, so the adapter and this presenter use the same
     * stream of selection signals.
     */
    private final PublishSubject<RankingTypeUpdateSignal> mTypeUpdateSignal;

    public NovelRankingLeftTagPresenter(ArrayList<RankingBoard> boards,
                                        PublishSubject<RankingTypeUpdateSignal> signal) {
        this.mBoards = boards;
        this.mTypeUpdateSignal = signal;
    }

    @Override
    public void onBind() {
        super.onBind();

        mRecyclerView = findViewById(R.id.rv_rank_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // 初始化 Adapter
        mAdapter = new RankBoardNameAdapter(mBoards, mTypeUpdateSignal, mCallerContext);
        mRecyclerView.setAdapter(mAdapter);

        // Only RANKING_TYPE_UPDATE triggers work; any other signal is ignored. Errors are only
        // printed, and after an error RxJava ends this subscription.
        Disposable typeUpdateSignalDisposable = mTypeUpdateSignal.subscribe(signal -> {
            switch (signal) {
                case RANKING_TYPE_UPDATE:
                    mCurSelectBoard = signal.getRankingBoard();
                    // 更新数据网络请求
                    ((NovelRankingPageList) mCallerContext.mPageList).updateType(mCurSelectBoard.type);
                    ((NovelRankingPageList) mCallerContext.mPageList).updateRankingName(mCurSelectBoard.boardName);
                    // Refresh comes after both updates, so the new request carries the new board's
                    // type and name.
                    mCallerContext.mPageList.refresh();
                    break;
                default:
                    break;
            }
        }, Throwable::printStackTrace);

        mAutoDisposables.add(typeUpdateSignalDisposable);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // clear() disposes the subscription but keeps the container usable, so a later bind can
        // add a new one.
        mAutoDisposables.clear();
    }
}
