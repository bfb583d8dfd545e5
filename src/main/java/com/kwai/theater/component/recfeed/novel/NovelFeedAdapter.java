/*
 * Feeds a RecyclerView with NovelBlock items, choosing a layout and a presenter for each from the
 * item's viewType. getItemViewType reads the type, createItemView inflates the layout that
 * getLayoutId maps it to, and createPresenter adds the matching block presenter under a plain
 * Presenter. Item presenters are NovelGenderBlock instances whose genderParam is copied from the
 * host NovelChannelPresenter on each bind.
 */
package com.kwai.theater.component.recfeed.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.recfeed.novel.block.book.NovelBookBlock;
import com.kwai.theater.component.recfeed.novel.block.guess.GuessYouLikeBlock;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelGenderBlock;
import com.kwai.theater.component.recfeed.novel.block.rank.RankBlock;
import com.kwai.theater.component.recfeed.novel.block.tag.NovelTagBlock;
import com.kwai.theater.component.recfeed.novel.block.todayRead.TodayReadBlockPresenter;
import com.kwai.theater.component.recfeed.novel.model.NovelBlock;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.utility.ViewUtils;

public class NovelFeedAdapter extends BaseRecyclerAdapter<NovelBlock, NovelGenderBlock> {

    /**
     * Read on every bind, so items bound after the host's genderParam changes get the new value.
     */
    public final NovelChannelPresenter mvpHost;

    public NovelFeedAdapter(KSFragment fragment, RecyclerView recyclerView, NovelChannelPresenter mvpHost) {
        super(fragment, recyclerView);
        this.mvpHost = mvpHost;
    }

    @Override
    public NovelGenderBlock newItemPresenter() {
        return new NovelGenderBlock();
    }

    @Override
    public void bindItem(NovelGenderBlock presenter, int position) {
        // The base bind runs first, then the item presenter's genderParam is overwritten with the
        // host's current value.
        super.bindItem(presenter, position);
        presenter.genderParam = mvpHost.genderParam;
    }

    // view types: 1 today read, 3 rank, 5 guess you like, 6 book, 8 tags
    @Override
    public Presenter createPresenter(int viewType) {
        // A plain Presenter wraps the block presenter; for a type outside the five listed it gets
        // no sub-presenter and is returned empty.
        Presenter p = new Presenter();
        switch (viewType) {
            case 1:
                p.addSubPresenter(new TodayReadBlockPresenter());
                break;
            case 3:
                p.addSubPresenter(new RankBlock());
                break;
            case 5:
                p.addSubPresenter(new GuessYouLikeBlock());
                break;
            case 6:
                p.addSubPresenter(new NovelBookBlock());
                break;
            case 8:
                p.addSubPresenter(new NovelTagBlock());
                break;
        }
        return p;
    }

    @Override
    public int getItemViewType(int position) {
        // Any Throwable from getItem or the cast is swallowed, for example a ClassCastException
        // when the item is not a NovelBlock or a NullPointerException when it is null.
        try {
            NovelBlock ele = (NovelBlock) getItem(position);
            return ele.viewType;
        } catch (Throwable ignore) {
        }
        // falls back to the book block type
        return 6;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, getLayoutId(viewType), false);
    }

    /**
     * Maps a view type to its layout; type 6 and every unlisted type both give layoutNovelItem, so
     * viewType 7 inflates the book layout while createPresenter attaches no block to it.
     */
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 3:
                return FeedLayoutIds.layoutNovelRank;
            case 1:
                return FeedLayoutIds.layoutNovelToday;
            case 5:
                return FeedLayoutIds.layoutNovelGuess;
            case 6:
                return FeedLayoutIds.layoutNovelItem;
            case 8:
                return FeedLayoutIds.layoutNovelTag;
            default:
                return FeedLayoutIds.layoutNovelItem;
        }
    }
}
