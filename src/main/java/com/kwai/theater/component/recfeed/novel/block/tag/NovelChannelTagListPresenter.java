/*
 * Shows the block's tags as a two-row grid that scrolls sideways, with a bar that opens the full
 * classify page, and logs clicks and a single exposure. onCreate builds the adapter, the layout
 * manager, the visibility helper and its listener, so it must run before onBind. onBind starts
 * visibility observation and loads the block's tags, and onUnbind stops that observation. Each tag
 * row is bound by a click presenter and an info presenter. These share a per-row context that
 * carries this block's gender param. The exposure flag is shared state: the first visible callback
 * sets it, and later callbacks return early.
 */
package com.kwai.theater.component.recfeed.novel.block.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelItemBasePresenter;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.NovelTagListItemCallerContext;
import com.kwai.theater.component.recfeed.novel.block.tag.item.presenter.NovelTagClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.tag.item.presenter.NovelTagInfoPresenter;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首页分类列表，《全部分类 >》部分
 */
public class NovelChannelTagListPresenter extends NovelItemBasePresenter {

    private RecyclerView mRecyclerView;
    /**
     * Typed by the tag model and the per-row caller context, so each row's presenters read one
     * BookTag and the shared gender param.
     */
    private RecyclerAdapter<BookTag, NovelTagListItemCallerContext> mAdapter;

    private ViewVisibleHelper mViewVisibleHelper;
    private PageVisibleListener mPageVisibleListener;

    /**
     * This is the backing list given to the adapter. It is cleared and refilled in place, so the
     * adapter keeps the same list object.
     */
    private List<BookTag> mBooks = new ArrayList<>();

    /**
     * It is never reset in this class, so the show event is logged at most once per presenter
     * instance, even across rebinds.
     */
    private AtomicBoolean mHasShowed = new AtomicBoolean(false);

    /**
     * The click is logged only when the novel home component is registered; otherwise the page
     * does not open and nothing is logged. The page opens before the log is sent, and the tab type
     * comes from the caller's log page name.
     */
    private void handleJumpEvent() {
        final NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        if (component != null) {
            component.openNovelClassifyPage(getContext());
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain()
                            .setElementName("NOVEL_CONTENT_MODULE")
                            .setPageName("NOVEL_BOOK_MALL")
                            .setPageParams(
                                    ConanLogExpParam.obtain()
                                            .setTabType(mCallerContext.getLogPageName()).build()
                            )
                            .setElementParams(
                                    ConanLogExpParam.obtain()
                                            .setModuleType("TAG_LIST")
                                            .setButtonType("MORE")
                                            .setButtonName("全部分类")
                                            .build()
                            )
            );
        }
    }

    private void handleShowEvent() {
        if (mHasShowed.get()) {
            return;
        }
        mHasShowed.set(true);
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setElementName("NOVEL_CONTENT_MODULE")
                        .setPageName("NOVEL_BOOK_MALL")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setModuleType("TAG_LIST").build()
                        )
        );
    }

    /**
     * An empty list is ignored, so the earlier tags stay on screen and the grid is not cleared.
     */
    private void updateList(List<BookTag> books) {
        if (!CollectionUtils.isEmpty(books)) {
            mBooks.clear();
            mBooks.addAll(books);
            mAdapter.setList(mBooks);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // Observation starts on every bind and stops in onUnbind. The listener still logs only the
        // first time, because of mHasShowed.
        mViewVisibleHelper.startObserveViewVisible();
        mViewVisibleHelper.registerListener(mPageVisibleListener);

        // Without a model no tags are loaded, and the adapter keeps whatever it held before.
        if (null != mCallerContext.mModel) {
            final BookBlock bookBlock = mCallerContext.mModel;
            updateList(bookBlock.tagBlocks);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRecyclerView = findViewById(R.id.read_recycler);
        final LinearLayout jumpBar = findViewById(R.id.jump_bar);
        // The adapter starts with no list, and updateList supplies one on bind.
        mAdapter = new RecyclerAdapter<BookTag, NovelTagListItemCallerContext>(null, mRecyclerView) {
            @Override
            public View onCreateItemView(ViewGroup parent, int viewType) {
                return ViewUtils.inflate(parent, R.layout.novel_tag_list_item);
            }

            @Override
            public Presenter onCreatePresenter(int viewType) {
                // Each row gets a composite presenter. The click presenter sets the row's click
                // listener, and the info presenter styles the row and fills in the tag name.
                Presenter presenter = new Presenter();
                presenter.addPresenter(new NovelTagClickPresenter());
                presenter.addPresenter(new NovelTagInfoPresenter());
                return presenter;
            }

            @Override
            public NovelTagListItemCallerContext onCreateCallerContext() {
                NovelTagListItemCallerContext callerContext = new NovelTagListItemCallerContext();
                // Every row context shares the block's gender param reference. The click presenter
                // reads it for the filter page and for the tab type it logs.
                callerContext.mGenderParam = NovelChannelTagListPresenter.this.mCallerContext.mGenderParam;
                return callerContext;
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // A span count of 2 with horizontal orientation lays the tags out in two rows that scroll
        // sideways.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        final LinearMarginItemDecoration itemDecoration = new LinearMarginItemDecoration(0, 0, 0);
        mRecyclerView.addItemDecoration(itemDecoration);

        jumpBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpEvent();
            }
        });

        // 曝光只上报一次，且模块可见需>70%
        mViewVisibleHelper = new ViewVisibleHelper(getRootView(), 70);
        // Only the visible callback does anything; becoming invisible has no effect.
        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                handleShowEvent();
            }

            @Override
            public void onPageInvisible() {

            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Undoes both onBind steps, so the next bind can start observing and register the listener
        // again.
        mViewVisibleHelper.stopObserveViewVisible();
        mViewVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
}
