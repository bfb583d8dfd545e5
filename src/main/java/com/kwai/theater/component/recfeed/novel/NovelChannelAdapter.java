/*
 * Adapts the novel channel's list of BookBlock items to RecyclerView rows, choosing both the row
 * layout and the row presenter from each block's clientType. getItemViewType reads that type,
 * onCreateItemView inflates the matching layout, and onCreatePresenter attaches the matching child
 * presenter, so the two mappings must stay in step. Each row gets a new
 * NovelChannelItemCallerContext. At bind time that context receives the gender param from the
 * channel-level caller context given to the constructor.
 */
package com.kwai.theater.component.recfeed.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.book.NovelChannelBookBlockPresenter;
import com.kwai.theater.component.recfeed.novel.block.guess.NovelChannelGuessTitlePresenter;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelChannelItemCallerContext;
import com.kwai.theater.component.recfeed.novel.block.rank.NovelChannelRankListPresenter;
import com.kwai.theater.component.recfeed.novel.block.tag.NovelChannelTagListPresenter;
import com.kwai.theater.component.recfeed.novel.block.todayRead.NovelChannelTodayReadPresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class NovelChannelAdapter extends RecyclerAdapter<BookBlock, NovelChannelItemCallerContext> {

    /**
     * Channel-level context shared by all rows. Only its mGenderParam is read here, at bind time.
     */
    private NovelChannelCallerContext mTubeChannelCallerContext;

    public NovelChannelAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView,
                               NovelChannelCallerContext novelChannelCallerContext) {
        super(baseKSFragment, recyclerView);
        // The PatchProxy check follows super(), which Java requires to come first. When it reports
        // true, the context field is not assigned.
        if (PatchProxy.applyVoidThreeRefs(baseKSFragment, recyclerView, novelChannelCallerContext, this, NovelChannelAdapter.class, "1")) {
            return;
        }
        this.mTubeChannelCallerContext = novelChannelCallerContext;
    }

    private int getLayoutResId(int i) {
        // Maps view type to layout: 1 is today-read, 3 the rank list, 8 the tag list, 5 the
        // recommend title, and 6 or any other value the book item. Example: type 8 fails the tests
        // for 1 and 3, matches the third test and yields novel_tag_list.
        return i != 1 ? i != 3 ? i != 8 ? i != 5 ? i != 6 ? R.layout.novel_item_book : R.layout.novel_item_book : R.layout.novel_item_recommend_title : R.layout.novel_tag_list : R.layout.novel_item_rank_list_book : R.layout.novel_item_today_read;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public int getItemViewType(int i) {
        Object result = PatchProxy.applyInt(NovelChannelAdapter.class, "6", this, i);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The Throwable catch covers a position with no readable item. Such rows fall back to type
        // 6, which gets the book layout and the book block presenter.
        try {
            return getItem(i).clientType;
        } catch (Throwable th) {
            return 6;
        }
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(NovelChannelAdapter.class, "2", this, viewGroup, viewType);
        return result != PatchProxyResult.class ? (View) result : ViewUtils.inflate(viewGroup, getLayoutResId(viewType), false);
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(NovelChannelAdapter.class, "3", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // The types match getLayoutResId: 1, 3, 8, 5 and 6 each add exactly one child presenter.
        // Any other type gets the book layout but an empty presenter with no children.
        Presenter presenter = new Presenter();
        if (viewType == 1) {
            presenter.addPresenter(new NovelChannelTodayReadPresenter());
        } else if (viewType == 3) {
            presenter.addPresenter(new NovelChannelRankListPresenter());
        } else if (viewType != 8) {
            if (viewType != 5) {
                if (viewType == 6) {
                    presenter.addPresenter(new NovelChannelBookBlockPresenter());
                }
            } else {
                presenter.addPresenter(new NovelChannelGuessTitlePresenter());
            }
        } else {
            presenter.addPresenter(new NovelChannelTagListPresenter());
        }
        return presenter;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public void onBindRecyclerContext(NovelChannelItemCallerContext novelChannelItemCallerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(NovelChannelAdapter.class, "4", this, novelChannelItemCallerContext, position)) {
            return;
        }
        // super binds the item first. The gender is then copied in so row presenters can read it
        // from their own context.
        super.onBindRecyclerContext(novelChannelItemCallerContext, position);
        novelChannelItemCallerContext.mGenderParam = this.mTubeChannelCallerContext.mGenderParam;
    }

    @Override // com.kwai.theater.component.base.widget.recycler.RecyclerAdapter
    public NovelChannelItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelChannelAdapter.class, "5");
        // Returns a new context on every call, so no two calls share binding state.
        return result != PatchProxyResult.class ? (NovelChannelItemCallerContext) result : new NovelChannelItemCallerContext();
    }
}
