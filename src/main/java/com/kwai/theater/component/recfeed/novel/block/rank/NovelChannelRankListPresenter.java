/*
 * Drives a rank-list module made of up to three board tabs above a horizontal grid of the selected
 * board's books, plus a jump bar to the full rank page, and logs show and click events for it.
 * onCreate finds the views, builds the adapter with per-item presenters and a child context, lays
 * the grid out four rows high with spacing, and wires the clicks and a visibility listener. onBind
 * starts visibility observing, relabels the tabs from the model's boards, copies the boards into
 * mBoards and selects the first one. selectBoard restyles the tabs and hands that board's books to
 * the adapter.
 */
package com.kwai.theater.component.recfeed.novel.block.rank;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelChannelItemCallerContext;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.mvp.NovelChannelRankItemListCallerContext;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.NovelBoardBookClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.NovelBoardBookLayoutPresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.NovelBookRankPresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.NovelRankListItemInfoPresenter;
import com.kwai.theater.component.recfeed.novel.block.rank.item.presenter.NovelRankListItemShowPresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.model.BookBoard;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NovelChannelRankListPresenter extends NovelItemBasePresenter {

    /**
     * Created once in onCreate and reused across binds; selectList swaps its list each time a
     * board is chosen.
     */
    private RecyclerAdapter<Book, NovelChannelRankItemListCallerContext> mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mBoard1;
    private TextView mBoard2;
    private TextView mBoard3;

    private LinearLayout mJumpBar;

    /**
     * Set to 4 before onCreate runs. It is the grid's row count for the horizontal layout and the
     * divisor that maps an adapter position to its column in the item decoration.
     */
    private int spanCount;
    /**
     * Copy of the bound model's boards, indexed the same way as the tabs; tab clicks and
     * selectList read from it rather than from the model.
     */
    private List<BookBoard> mBoards;

    private AtomicBoolean mHasShowed;

    private ViewVisibleHelper mViewVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    public NovelChannelRankListPresenter() {
        if (PatchProxy.applyVoid(this, NovelChannelRankListPresenter.class, "1")) {
            return;
        }
        spanCount = 4;
        mBoards = new ArrayList<>();
        mHasShowed = new AtomicBoolean(false);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, NovelChannelRankListPresenter.class, "2")) {
            return;
        }
        super.onCreate();

        // These ids must exist in the item layout with these view types, or the casts fail at
        // runtime.
        mRecyclerView = (RecyclerView) findViewById(R.id.board_recycler);
        mBoard1 = (TextView) findViewById(R.id.board1);
        mBoard2 = (TextView) findViewById(R.id.board2);
        mBoard3 = (TextView) findViewById(R.id.board3);
        mJumpBar = (LinearLayout) findViewById(R.id.jump_bar);

        mAdapter = new RecyclerAdapter<Book, NovelChannelRankItemListCallerContext>(null, mRecyclerView) {
            @Override
            public View onCreateItemView(ViewGroup parent, int viewType) {
                Object result = PatchProxy.applyObjectInt(getClass(), "1", this, parent, viewType);
                if (result != PatchProxyResult.class) {
                    return (View) result;
                }
                return ViewUtils.inflate(parent, R.layout.novel_item_rank_list_item);
            }

            @Override
            public Presenter onCreatePresenter(int viewType) {
                Object result = PatchProxy.applyInt(getClass(), "2", this, viewType);
                if (result != PatchProxyResult.class) {
                    return (Presenter) result;
                }
                Presenter presenter = new Presenter();
                presenter.addPresenter(new NovelRankListItemInfoPresenter());
                presenter.addPresenter(new NovelBoardBookLayoutPresenter());
                presenter.addPresenter(new NovelBookRankPresenter());
                presenter.addPresenter(new NovelBoardBookClickPresenter());
                presenter.addPresenter(new NovelRankListItemShowPresenter());
                return presenter;
            }

            @Override
            public NovelChannelRankItemListCallerContext onCreateCallerContext() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return (NovelChannelRankItemListCallerContext) result;
                }
                NovelChannelRankItemListCallerContext callerContext = new NovelChannelRankItemListCallerContext();
                // The child context gets the same gender parameter object as this block's context,
                // a shared reference rather than a copy.
                callerContext.mGenderParam = NovelChannelRankListPresenter.this.mCallerContext.mGenderParam;
                return callerContext;
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // With horizontal orientation the span count is the number of rows, so items fill each
        // column top to bottom before moving right: positions 0 to 3 form column 0, and 4 to 7
        // form column 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (PatchProxy.applyVoidFourRefs(outRect, view, parent, state, this, getClass(), "1")) {
                    return;
                }
                // Every item gets a 16dp left inset and a 4dp bottom inset, and only the last
                // column also gets a 16dp right inset. For 10 books, colCount is ceil(10 / 4) = 3,
                // so positions 8 and 9 fall in column 2 and get the right inset. A position of -1
                // truncates to column 0.
                int childPosition = parent.getChildAdapterPosition(view);
                int col = childPosition / spanCount;
                int colCount = (int) Math.ceil(parent.getAdapter().getItemCount() / (double) spanCount);

                outRect.left = ViewUtils.dip2px(getContext(), 16);
                if (col == colCount - 1) {
                    outRect.right = ViewUtils.dip2px(getContext(), 16);
                } else {
                    outRect.right = 0;
                }
                outRect.bottom = ViewUtils.dip2px(getContext(), 4);
            }
        });

        // The click is logged before the tab switches; the log reads the board name from mBoards
        // by the same index.
        mBoard1.setOnClickListener(view -> {
            handleButtonClickEvent(0);
            selectBoard(0);
        });
        mBoard2.setOnClickListener(view -> {
            handleButtonClickEvent(1);
            selectBoard(1);
        });
        mBoard3.setOnClickListener(view -> {
            handleButtonClickEvent(2);
            selectBoard(2);
        });
        mJumpBar.setOnClickListener(view -> handleJumpEvent());

        // Same visibility setup as the guess-you-like title block: the helper watches the root
        // view, and the listener turns the first visible report into the show log.
        mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);
        mPageVisibleListener = new PageVisibleListener() {


            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                handleShowEvent();
            }

            // Leaving view has no effect and does not clear mHasShowed.
            @Override
            public void onPageInvisible() {

            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelChannelRankListPresenter.class, "8")) {
            return;
        }
        super.onBind();

        // Observation starts on every bind and is undone in onUnbind, so binds and unbinds are
        // expected to alternate.
        mViewVisibleHelper.startObserveViewVisible();
        mViewVisibleHelper.registerListener(mPageVisibleListener);

        // With a null model or no boards, none of this runs, so the tabs, mBoards and the
        // adapter's list keep whatever the previous bind left. mBoards must be refilled before
        // selectBoard(0), because selectList reads from it.
        if (mCallerContext.mModel != null && !CollectionUtils.isEmpty(mCallerContext.mModel.boards)) {
            updateBoardButtons(mCallerContext.mModel.boards);
            mBoards.clear();
            mBoards.addAll(mCallerContext.mModel.boards);
            selectBoard(0);
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, NovelChannelRankListPresenter.class, "12")) {
            return;
        }
        super.onUnbind();

        mViewVisibleHelper.stopObserveViewVisible();
        mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
    }

    /**
     * mBoards.get throws for an index at or past the board count. updateBoardButtons sets the tabs
     * past that count to GONE, and a GONE view receives no clicks.
     */
    private void handleButtonClickEvent(int index) {
        if (PatchProxy.applyVoidInt(NovelChannelRankListPresenter.class, "3", this, index)) {
            return;
        }

        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setElementParams(ConanLogExpParam.obtain()
                        .setModuleType("RANK_LIST")
                        .setButtonType("TAB")
                        .setButtonName(mBoards.get(index).name)
                        .build()));
    }

    /**
     * Indices 0 to 2 restyle the three tabs so exactly one looks selected. Any other index leaves
     * the tabs as they are but is still passed to selectList, which checks it against mBoards.
     */
    private void selectBoard(int index) {
        if (PatchProxy.applyVoidInt(NovelChannelRankListPresenter.class, "4", this, index)) {
            return;
        }

        if (index == 0) {
            buttonSelected(mBoard1);
            buttonUnselected(mBoard2);
            buttonUnselected(mBoard3);
        } else if (index == 1) {
            buttonSelected(mBoard2);
            buttonUnselected(mBoard1);
            buttonUnselected(mBoard3);
        } else if (index == 2) {
            buttonSelected(mBoard3);
            buttonUnselected(mBoard2);
            buttonUnselected(mBoard1);
        }
        selectList(index);
    }

    /**
     * Selected tabs get the selected state, fake bold and 17dp black text, and buttonUnselected
     * restores the non-bold 15dp grey look. A style added to one of the two methods needs its
     * opposite in the other.
     */
    private void buttonSelected(@NonNull TextView button) {
        if (PatchProxy.applyVoidOneRefs(button, this, NovelChannelRankListPresenter.class, "5")) {
            return;
        }
        button.setSelected(true);
        button.getPaint().setFakeBoldText(true);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        button.setTextColor(Color.parseColor("#000000"));
    }

    private void buttonUnselected(@NonNull TextView button) {
        if (PatchProxy.applyVoidOneRefs(button, this, NovelChannelRankListPresenter.class, "6")) {
            return;
        }
        button.setSelected(false);
        button.getPaint().setFakeBoldText(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setTextColor(Color.parseColor("#9C9C9C"));
    }

    private void selectList(int index) {
        if (PatchProxy.applyVoidInt(NovelChannelRankListPresenter.class, "7", this, index)) {
            return;
        }

        // An out-of-range index leaves the adapter's current list untouched.
        if (mBoards == null || index < 0 || index >= mBoards.size()) {
            return;
        }

        List<Book> books = mBoards.get(index).books;
        // A board with no books also leaves the previous board's books on screen, even though
        // selectBoard has already moved the selected styling to the new tab.
        if (CollectionUtils.isEmpty(books)) {
            return;
        }

        // The whole list is replaced, so a full refresh follows. The grid then scrolls back to the
        // first column so a new board does not open at the old scroll offset.
        mAdapter.setList(books);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    private void updateBoardButtons(@NonNull List<BookBoard> boards) {
        if (PatchProxy.applyVoidOneRefs(boards, this, NovelChannelRankListPresenter.class, "11")) {
            return;
        }

        // All three tabs are hidden first so that a model with fewer boards leaves no stale tabs
        // from an earlier bind. With two boards, tabs 1 and 2 show their names and tab 3 stays
        // gone; boards past the third get no tab.
        mBoard1.setVisibility(View.GONE);
        mBoard2.setVisibility(View.GONE);
        mBoard3.setVisibility(View.GONE);

        for (int i = 0; i < boards.size(); i++) {
            BookBoard bookBoard = boards.get(i);
            if (i == 0) {
                mBoard1.setVisibility(View.VISIBLE);
                mBoard1.setText(bookBoard.name);
            } else if (i == 1) {
                mBoard2.setVisibility(View.VISIBLE);
                mBoard2.setText(bookBoard.name);
            } else if (i == 2) {
                mBoard3.setVisibility(View.VISIBLE);
                mBoard3.setText(bookBoard.name);
            }
        }
    }

    private void handleJumpEvent() {
        if (PatchProxy.applyVoid(this, NovelChannelRankListPresenter.class, "10")) {
            return;
        }

        // If the component is not available, the tap neither navigates nor logs.
        NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        if (component != null) {
            Book book = null;
            // The book attached to the log is the first book of the model's first board, whichever
            // tab is selected. It is null if that board is missing or its book list is null or
            // empty.
            if (!CollectionUtils.isEmpty(mCallerContext.mModel.boards)
                    && mCallerContext.mModel.boards.get(0) != null
                    && mCallerContext.mModel.boards.get(0).books != null
                    && mCallerContext.mModel.boards.get(0).books.size() > 0) {
                book = mCallerContext.mModel.boards.get(0).books.get(0);
            }
            // Navigation happens before logging and passes the raw gender value from the caller
            // context.
            component.openNovelRankinPage(getContext(), mCallerContext.mGenderParam.mGender);
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(book)
                    .setElementName("NOVEL_CONTENT_MODULE")
                    .setPageName("NOVEL_BOOK_MALL")
                    .setPageParams(ConanLogExpParam.obtain()
                            .setTabType(mCallerContext.getLogPageName())
                            .build())
                    .setElementParams(ConanLogExpParam.obtain()
                            .setModuleType("RANK_LIST")
                            .setButtonType("MORE")
                            .setButtonName("全部榜单")
                            .build()));
        }
    }

    private void handleShowEvent() {
        if (PatchProxy.applyVoid(this, NovelChannelRankListPresenter.class, "9")) {
            return;
        }

        // Same once-only check as the guess-you-like title block: after the first call, every
        // later call returns here.
        if (mHasShowed.get()) {
            return;
        }
        mHasShowed.set(true);
        // Logged with module type RANK_LIST and the gender-based tab type from getLogPageName.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setTabType(mCallerContext.getLogPageName())
                        .build())
                .setElementParams(ConanLogExpParam.obtain()
                        .setModuleType("RANK_LIST")
                        .build()));

    }
}
