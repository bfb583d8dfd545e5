/*
 * Renders a ranking module with up to three text tabs over a horizontally scrolling grid of books,
 * plus a more link that opens the full novel page. onCreate finds the views, wires the adapter,
 * grid, spacing and click handlers, and builds the visibility detector. onBind then shows one tab
 * per book block, copies the blocks into tabDataList and selects the first tab. Tab clicks index
 * tabDataList to log the tab's name and swap the adapter's book list. Show and click events go to
 * ConanReporter, and the show event fires once per instance.
 */
package com.kwai.theater.component.recfeed.novel.block.rank;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelBlockMvp;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelGenderBlock;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.RankItemModel;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.RankItemBadgePresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.RankItemClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.RankItemExposurePresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.RankItemInfoPresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.RankItemWidthPresenter;
import com.kwai.theater.component.recfeed.novel.model.NovelBookBlock;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.utility.ViewUtils2;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RankBlock extends NovelBlockMvp {
    public RecyclerView recyclerView;
    public TextView tabFirst;
    public TextView tabSecond;
    public TextView tabThird;
    public LinearLayout moreContainer;
    public RecyclerAdapter<Book, RankItemModel> rankAdapter;
    public VisibilityHelper visibleDetector;
    public VisibleListener visibleListener;
    /**
     * Number of rows per grid column. The grid scrolls horizontally, so each column stacks this
     * many books, and the spacing math divides positions by this value.
     */
    public final int columnCount;
    /**
     * Copy of the bound feed's book blocks, indexed by tab position (0 to 2) for both the tab's
     * content and its click report.
     */
    public List<NovelBookBlock> tabDataList;
    /**
     * Set on the first show report and never reset here, so the module's show event fires at most
     * once per instance.
     */
    public AtomicBoolean hasReported;

    {
        this.columnCount = 4;
        this.tabDataList = new ArrayList<>();
        this.hasReported = new AtomicBoolean(false);
    }

    @Override
    public void onBind() {
        // Observation starts before the data checks, so the show event can fire even when there is
        // no data or no blocks. In those cases the tabs and grid keep whatever state they already
        // had.
        super.onBind();
        this.visibleDetector.startObserving();
        this.visibleDetector.addVisibleListener(this.visibleListener);
        if (((NovelGenderBlock) callerContext).data == null)
            return;
        if (CollectionUtils.isEmpty(((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks))
            return;
        bindTabs(((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks);
        // Cleared before refilling, so a rebind with fewer blocks leaves none of the earlier
        // feed's blocks behind.
        this.tabDataList.clear();
        this.tabDataList.addAll(((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks);
        // A bind always opens on the first tab, whichever tab was selected before.
        switchTab(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.recyclerView = (RecyclerView) findViewById(FeedResIds.rank_recycler_view);
        this.tabFirst = (TextView) findViewById(FeedResIds.rank_tab_first);
        this.tabSecond = (TextView) findViewById(FeedResIds.rank_tab_second);
        this.tabThird = (TextView) findViewById(FeedResIds.rank_tab_third);
        this.moreContainer = (LinearLayout) findViewById(FeedResIds.rank_more_layout);
        // The adapter starts with no list; showTabContent supplies one for each tab.
        this.rankAdapter = new RecyclerAdapter<Book, RankItemModel>(null, this.recyclerView) {
            @Override
            public View onCreateItemView(ViewGroup viewGroup, int viewType) {
                // The layout variant follows the theme flag at the moment the item view is
                // inflated.
                return ViewUtils2.inflateLayout(viewGroup, ThemeUtils.isNewStyle() ? FeedLayoutIds.rank_book_item_new : FeedLayoutIds.rank_book_item);
            }

            @Override
            public Presenter onCreatePresenter(int viewType) {
                // Each item runs the info, width, badge, click and exposure presenters, in that
                // order, over the same RankItemModel.
                Presenter presenter = new Presenter();
                presenter.addPresenter(new RankItemInfoPresenter());
                presenter.addPresenter(new RankItemWidthPresenter());
                presenter.addPresenter(new RankItemBadgePresenter());
                presenter.addPresenter(new RankItemClickPresenter());
                presenter.addPresenter(new RankItemExposurePresenter());
                return presenter;
            }

            @Override
            public RankItemModel onCreateCallerContext() {
                RankItemModel rankItem = new RankItemModel();
                // Each item's context points at this block holder's genderParam object, so item
                // presenters see the gender the block was bound with.
                rankItem.genderParam = ((NovelGenderBlock) RankBlock.this.callerContext).genderParam;
                return rankItem;
            }
        };
        this.recyclerView.setAdapter(this.rankAdapter);
        // Orientation 0 is GridLayoutManager.HORIZONTAL. The span count therefore means rows per
        // column, and books fill each column top to bottom before moving right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), this.columnCount, 0, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                // Horizontal grid: each column holds columnCount items; only the last column gets a right margin
                int adapterPosition = recyclerView.getChildAdapterPosition(view) / RankBlock.this.columnCount;
                // Counts the columns. For example, 10 books with 4 per column gives ceil(10 / 4.0)
                // = 3, so positions 8 and 9 fall in column 2, which equals ceil - 1, and get the
                // 16dp right margin.
                int ceil = (int) Math.ceil(recyclerView.getAdapter().getItemCount() / (double) RankBlock.this.columnCount);
                rect.left = ViewUtils2.dp2px(RankBlock.this.getContext(), 16.0f);
                if (adapterPosition == ceil - 1) {
                    rect.right = ViewUtils2.dp2px(RankBlock.this.getContext(), 16.0f);
                } else {
                    rect.right = 0;
                }
                // Only the old style adds a 4dp gap under each item.
                if (!ThemeUtils.isNewStyle()) {
                    rect.bottom = ViewUtils2.dp2px(RankBlock.this.getContext(), 4.0f);
                }
            }
        });
        this.tabFirst.setOnClickListener(view -> onFirstTabClick(view));
        this.tabSecond.setOnClickListener(view -> onSecondTabClick(view));
        this.tabThird.setOnClickListener(view -> onThirdTabClick(view));
        this.moreContainer.setOnClickListener(view -> onMoreClick(view));
        // The detector is built only here; onBind and onUnbind just start, stop and re-register
        // it, so onCreate must run before them.
        this.visibleDetector = new VisibilityHelper(getRootView(), 70);
        this.visibleListener = new VisibleListener() {
            @Override
            public void onVisible() {
                RankBlock.this.reportRankShow();
            }

            @Override
            public void onInvisible() {
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // While the block is detached the show report cannot fire, and after a rebind hasReported
        // still blocks a second report.
        this.visibleDetector.stopObserving();
        this.visibleDetector.removeVisibleListener(this.visibleListener);
    }

    public final void bindTabs(@NonNull List<NovelBookBlock> list) {
        // All three tabs are hidden first (8 is View.GONE, 0 is View.VISIBLE), so a list shorter
        // than the last one leaves no stale tab showing. Blocks past the third get no tab.
        this.tabFirst.setVisibility(8);
        this.tabSecond.setVisibility(8);
        this.tabThird.setVisibility(8);
        for (int index = 0; index < list.size(); index++) {
            NovelBookBlock bookBlock = list.get(index);
            if (index == 0) {
                this.tabFirst.setVisibility(0);
                this.tabFirst.setText(bookBlock.name);
            } else if (index == 1) {
                this.tabSecond.setVisibility(0);
                this.tabSecond.setText(bookBlock.name);
            } else if (index == 2) {
                this.tabThird.setVisibility(0);
                this.tabThird.setText(bookBlock.name);
            }
        }
    }

    private void onFirstTabClick(View view) {
        // Each tab handler logs the click before switching, using the tab's own index.
        reportTabClick(0);
        switchTab(0);
    }

    private void onSecondTabClick(View view) {
        reportTabClick(1);
        switchTab(1);
    }

    private void onThirdTabClick(View view) {
        reportTabClick(2);
        switchTab(2);
    }

    private void onMoreClick(View view) {
        openRankList();
    }

    /**
     * Styles the chosen tab as selected and the other two as unselected. An index outside 0 to 2
     * changes no styling but still reaches showTabContent, which ignores it unless a block exists
     * at that index.
     */
    public final void switchTab(int index) {
        if (index == 0) {
            selectTab(this.tabFirst);
            deselectTab(this.tabSecond);
            deselectTab(this.tabThird);
        } else if (index == 1) {
            selectTab(this.tabSecond);
            deselectTab(this.tabFirst);
            deselectTab(this.tabThird);
        } else if (index == 2) {
            selectTab(this.tabThird);
            deselectTab(this.tabSecond);
            deselectTab(this.tabFirst);
        }
        showTabContent(index);
    }

    public final void selectTab(@NonNull TextView textView) {
        textView.setSelected(true);
        textView.getPaint().setFakeBoldText(true);
        // Size unit 1 is TypedValue.COMPLEX_UNIT_SP, so a selected tab becomes 17sp and bold. Its
        // color depends on the theme flag.
        textView.setTextSize(1, 17.0f);
        textView.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#09090B" : "#000000"));
    }

    public final void deselectTab(@NonNull TextView textView) {
        textView.setSelected(false);
        // In the new style unselected tabs stay bold, so only size and color set them apart; in
        // the old style bold is removed.
        textView.getPaint().setFakeBoldText(ThemeUtils.isNewStyle());
        textView.setTextSize(1, 15.0f);
        textView.setTextColor(Color.parseColor(ThemeUtils.isNewStyle() ? "#9895A8" : "#9C9C9C"));
    }

    public final void showTabContent(int index) {
        List<NovelBookBlock> list = this.tabDataList;
        // Indexes outside tabDataList return early. So does a block with no books, and in both
        // cases the adapter keeps the list it was already showing.
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        List<Book> books = this.tabDataList.get(index).books;
        if (CollectionUtils.isEmpty(books)) {
            return;
        }
        this.rankAdapter.setList(books);
        this.rankAdapter.notifyDataSetChanged();
        // Returns to the start, so a new tab's books are not shown at the previous tab's scroll
        // offset.
        this.recyclerView.scrollToPosition(0);
    }

    /**
     * Runs before switchTab with the index the tab was bound at, so the logged page source is that
     * tab's block name. Unlike the show and more events, this click carries no gender refer.
     */
    public final void reportTabClick(int index) {
        // This reads the tab's name from tabDataList, the blocks the visible tabs were bound from.
        ConanReporter.logClick(ClickMetaData.obtain().setElementName("NOVEL_CONTENT_MODULE").setPageName("NOVEL_BOOK_MALL").setElementParams(ConanRequestParams.create().setTargetUrl("RANK_LIST").setTitle("TAB").setPageSource(this.tabDataList.get(index).name).toJsonString()));
    }

    /**
     * Opens the novel page for the holder's gender and logs a MORE click tied to the first book of
     * the first block, or to no book when that block or its books are missing. Nothing is logged
     * when ComponentManager returns no NovelComponent.
     */
    public final void openRankList() {
        NovelComponent novelComponent = ComponentManager.getComponent(NovelComponent.class);
        if (novelComponent != null) {
            // The checks run left to right, so each test guards the next access: block list empty,
            // then first block null, then its books null or empty.
            Book book = (CollectionUtils.isEmpty(((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks) || ((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks.get(0) == null || ((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks.get(0).books == null || ((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks.get(0).books.size() <= 0) ? null : (Book) ((NovelFeedModel) ((NovelGenderBlock) callerContext).data).bookBlocks.get(0).books.get(0);
            novelComponent.openNovelPage(getContext(), ((NovelGenderBlock) callerContext).genderParam.mGender);
            ConanReporter.logClick(ClickMetaData.obtain(book).setElementName("NOVEL_CONTENT_MODULE").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanRequestParams.create().setRefer(callerContext.getGenderText()).toJsonString()).setElementParams(ConanRequestParams.create().setTargetUrl("RANK_LIST").setTitle("MORE").setPageSource("全部榜单").toJsonString()));
        }
    }

    public final void reportRankShow() {
        if (this.hasReported.get()) {
            return;
        }
        this.hasReported.set(true);
        // Element params carry only the RANK_LIST target, and the gender refer goes in the page
        // params; this matches the guess block's show event except for the target.
        ConanReporter.logShow(ShowMetaData.obtain().setElementName("NOVEL_CONTENT_MODULE").setPageName("NOVEL_BOOK_MALL").setPageParams(ConanRequestParams.create().setRefer(callerContext.getGenderText()).toJsonString()).setElementParams(ConanRequestParams.create().setTargetUrl("RANK_LIST").toJsonString()));
    }
}
