/*
 * Shows a horizontally scrolling grid of book tags in two rows for the novel book mall, with a
 * header that opens the category page. onCreate builds the adapter, layout manager, header click
 * handler and visibility watcher. onBind starts the watcher and loads the tag list from the
 * block's NovelFeedModel, and onUnbind stops the watcher. Each tag item gets a BookTagItemData
 * carrying the block's gender setting and is served by a click presenter and a text presenter.
 * Both the header tap and the block's first time on screen are logged as events.
 */
package com.kwai.theater.component.recfeed.novel.block.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.SpaceItemDecoration;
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
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.BookTagItemData;
import com.kwai.theater.component.recfeed.novel.block.tag.item.presenter.BookTagClickPresenter;
import com.kwai.theater.component.recfeed.novel.block.tag.item.presenter.BookTagTextPresenter;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.utility.ViewUtils2;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NovelTagBlock extends NovelBlockMvp {
    public RecyclerView recyclerView;
    public RecyclerAdapter<BookTag, BookTagItemData> adapter;
    public VisibilityHelper visibleHelper;
    public VisibleListener visibleListener;
    /**
     * Backing list owned by the block and handed to the adapter; updateTags refills it in place.
     */
    public List<BookTag> tags = new ArrayList<BookTag>();

    /**
     * Set on the first show report and never cleared, so the tag show event is logged at most once
     * for this block instance, however many times it is rebound.
     */
    public AtomicBoolean exposed = new AtomicBoolean(false);

    @Override
    public void onBind() {
        super.onBind();
        visibleHelper.start();
        visibleHelper.addListener(visibleListener);
        // The caller context is the gender block, whose data is cast to a NovelFeedModel; with no
        // data the previous tags stay.
        if (((NovelGenderBlock) callerContext).data != null) {
            updateTags(((NovelFeedModel) ((NovelGenderBlock) callerContext).data).tagBlocks);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = (RecyclerView) findViewById(FeedResIds.tag_recycler_view);
        LinearLayout header = (LinearLayout) findViewById(FeedResIds.tag_more_layout);
        // The adapter starts with no list, and rows arrive through updateTags. Items use the
        // new-style layout when the theme calls for it.
        adapter = new RecyclerAdapter<BookTag, BookTagItemData>(null, recyclerView) {

            @Override
            public View onCreateItemView(ViewGroup parent, int viewType) {
                return ViewUtils2.inflate(parent,
                        ThemeUtils.isNewStyle() ? FeedLayoutIds.item_book_tag_new
                                : FeedLayoutIds.item_book_tag);
            }

            @Override
            public Presenter onCreatePresenter(int viewType) {
                Presenter presenter = new Presenter();
                presenter.addPresenter(new BookTagClickPresenter());
                presenter.addPresenter(new BookTagTextPresenter());
                return presenter;
            }

            @Override
            public BookTagItemData onCreateCallerContext() {
                BookTagItemData itemListData = new BookTagItemData();
                // Every item context copies this block's gender param, read at the moment the
                // context is created.
                itemListData.genderParam = ((NovelGenderBlock) NovelTagBlock.this.callerContext).genderParam;
                return itemListData;
            }
        };
        recyclerView.setAdapter(adapter);
        // With HORIZONTAL orientation the span count is the number of rows, so tags fill two rows
        // and the grid scrolls sideways.
        int numColumns = 2;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                numColumns, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,
                0, 0));

        // Tapping the header goes through reportMoreClick, which opens the category page and logs
        // a MORE click.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportMoreClick();
            }
        });

        // The watcher covers the whole block's root view, so the show event refers to the module,
        // not a single tag.
        visibleHelper = new VisibilityHelper(getRootView(), 70);
        visibleListener = new VisibleListener() {
            @Override
            public void onVisible() {
                reportTagShow();
            }

            @Override
            public void onHidden() {
            }
        };
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        visibleHelper.stop();
        visibleHelper.removeListener(visibleListener);
    }

    public final void reportMoreClick() {
        NovelComponent novelComponent = ComponentManager.get(NovelComponent.class);
        // Without a registered NovelComponent the tap neither navigates nor logs.
        if (novelComponent != null) {
            novelComponent.openCategoryPage(getContext());
            // The click uses ClickMetaData.obtain() with no item, since it describes the module
            // header rather than one tag.
            ConanReporter.logClick(ClickMetaData.obtain()
                    .setElementName("NOVEL_CONTENT_MODULE")
                    .setPageName("NOVEL_BOOK_MALL")
                    .setPageParams(
                            ConanRequestParams.create()
                                    .setRefer(callerContext.getGenderText())
                                    .toJsonString())
                    .setElementParams(
                            ConanRequestParams.create()
                                    .setTargetUrl("TAG_LIST")
                                    .setTitle("MORE")
                                    .setPageSource("\u5168\u90e8\u5206\u7c7b")
                                    .toJsonString()));
        }
    }

    public final void reportTagShow() {
        // Checking and then setting the flag makes every later onVisible call return early.
        if (exposed.get()) {
            return;
        }
        exposed.set(true);
        ConanReporter.logShow(ShowMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setElementParams(
                        ConanRequestParams.create()
                                .setTargetUrl("TAG_LIST")
                                .toJsonString()));
    }

    public final void updateTags(List<BookTag> tagList) {
        // A null or empty list is ignored, so the current tags remain on screen instead of the
        // grid being emptied.
        if (!CollectionUtils.isEmpty(tagList)) {
            tags.clear();
            tags.addAll(tagList);
            // The adapter is given the same block-owned list each time, and notifyDataSetChanged
            // redraws every row because the items are replaced wholesale.
            adapter.setList(tags);
            adapter.notifyDataSetChanged();
        }
    }
}
