/*
 * Shows the ranking boards as a vertical list and switches the page list to whichever board is
 * signalled. The same signalSubject is passed to RankingTabAdapter and subscribed here. A
 * RANKING_TYPE_UPDATE signal carries a board whose type and name are set on the request before the
 * page list refreshes. The subscription lives in disposables from bind until unbind.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.ranking.adapter.RankingTabAdapter;
import com.kwai.theater.component.novel.ranking.adapter.RankingTypeUpdateSignal;
import com.kwai.theater.component.novel.ranking.mvp.RankingBasePresenter;
import com.kwai.theater.component.novel.ranking.request.RankingRequest;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class RankingTypePresenter extends RankingBasePresenter {
    public final PublishSubject<RankingTypeUpdateSignal> signalSubject;
    public ArrayList<RankingBoard> boards;
    public RecyclerView recyclerView;
    public RankingTabAdapter adapter;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public RankingBoard currentBoard;

    public RankingTypePresenter(ArrayList<RankingBoard> boards, PublishSubject<RankingTypeUpdateSignal> signalSubject) {
        this.boards = boards;
        this.signalSubject = signalSubject;
    }

    /**
     * Signals other than RANKING_TYPE_UPDATE are ignored. The cast requires model.pageList to be a
     * RankingRequest, or it throws a ClassCastException.
     */
    private void handleSignal(RankingTypeUpdateSignal signal) {
        switch (signal) {
            case RANKING_TYPE_UPDATE:
                currentBoard = signal.getRankingBoard();
                ((RankingRequest) this.model.pageList).setRankingType(currentBoard.type);
                ((RankingRequest) this.model.pageList).setBoardName(currentBoard.boardName);
                // Refresh runs only after both fields are set, so the new load uses the chosen
                // board.
                this.model.pageList.refresh();
                break;
        }
    }


    @Override
    public void onBind() {
        super.onBind();
        recyclerView = (RecyclerView) findViewById(NovelHomeIds.rankingTypeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on each bind from the boards passed to the constructor.
        adapter = new RankingTabAdapter(boards, signalSubject, model);
        recyclerView.setAdapter(adapter);
        // In RxJava an error, including one thrown by handleSignal, ends this subscription after
        // its stack trace is printed, so later signals are no longer handled.
        Disposable disposed = signalSubject.subscribe(this::handleSignal,
                Throwable::printStackTrace
        );
        disposables.add(disposed);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // clear() disposes the subscription but keeps the container usable, so a later bind can
        // add a new one.
        disposables.clear();
    }
}
