/*
 * Sets up the vertical list of ranking boards and turns board selections into book reloads. On
 * bind it builds a RankingTypeAdapter over the boards given at construction, sharing the same
 * PublishSubject, and then subscribes to that subject. Each RANKING_TYPE_UPDATE signal writes the
 * board's type and name into the RankingRequest page list and refreshes it. The subscription is
 * held in a CompositeDisposable that is cleared on unbind, so a later bind subscribes again.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.theater.component.novel.home.HomeViewIds;
import com.kwai.theater.component.novel.ranking.adapter.RankingTypeAdapter;
import com.kwai.theater.component.novel.ranking.adapter.RankingTypeUpdateSignal;
import com.kwai.theater.component.novel.ranking.mvp.RankingBasePresenter;
import com.kwai.theater.component.novel.ranking.request.RankingRequest;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class RankingListPresenter
        extends RankingBasePresenter {
    public RecyclerView recyclerView;
    public RankingTypeAdapter rankingTypeAdapter;
    /**
     * Last board received from a signal; it stays null until the first selection event.
     */
    public RankingBoard selectedBoard;
    public final PublishSubject<RankingTypeUpdateSignal> selectionSubject;
    /**
     * Cleared rather than disposed, which keeps the container usable for the next bind.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RankingListPresenter(ArrayList<RankingBoard> boards, PublishSubject<RankingTypeUpdateSignal> selectionSubject) {
        this.boards = boards;
        this.selectionSubject = selectionSubject;

    }

    @Override
    public void onBind() {
        super.onBind();
        // The bound root view must contain the ranking type list for this lookup to succeed.
        recyclerView = (RecyclerView) findViewById(HomeViewIds.ranking_type_list);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // rankingModel comes from the base presenter and is passed in here, because the adapter
        // reads its fragment whenever a board is selected.
        rankingTypeAdapter = new RankingTypeAdapter(boards, selectionSubject, rankingModel);
        recyclerView.setAdapter(rankingTypeAdapter);

        // Errors are printed rather than propagated, and under RxJava an error ends this
        // subscription.
        Disposable disposable = selectionSubject.subscribe(type -> onRankingTypeUpdated(type), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    // Reloads the page list for the newly selected ranking board
    private void onRankingTypeUpdated(RankingTypeUpdateSignal signal) {
        switch (signal) {
            case RANKING_TYPE_UPDATE:
                // The casts below require rankingModel.pageList to be a RankingRequest. Type and
                // name are set before refresh so the reload queries the new board.
                selectedBoard = signal.getRankingBoard();
                ((RankingRequest)rankingModel.pageList).setRankingType(selectedBoard.type);
                ((RankingRequest)rankingModel.pageList).setRankingName(selectedBoard.boardName);
                rankingModel.pageList.refresh();
                break;
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        disposables.clear();
    }

    /**
     * Boards given to the constructor; a null or empty list leaves the adapter with no rows and no
     * initial selection.
     */
    public ArrayList<RankingBoard> boards;
}
