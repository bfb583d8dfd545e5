/*
 * Keeps a vertical list of group names in step with the classify page's main list of tag blocks.
 * Each time the page list finishes loading, the name list is rebuilt from the blocks and the first
 * name is highlighted. Two singleton managers feed positions back: a tag click selects a name and
 * smooth-scrolls the main list, while a main-list scroll only moves the highlight. All listeners
 * are registered in onBind and removed in onUnbind, and lastSelectPos holds the one highlighted
 * index for both paths.
 */
package com.kwai.theater.component.novel.classify.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration;
import com.kwai.theater.component.recfeed.novel.widget.NovelRecyclerView;
import com.kwai.theater.component.novel.classify.adapter.NovelClassifyTagAdapter;
import com.kwai.theater.component.novel.classify.callback.NovelNotifyRVScrollListener;
import com.kwai.theater.component.novel.classify.callback.NovelNotifyRecyclerViewScrollManager;
import com.kwai.theater.component.novel.classify.callback.NovelNotifyTagItemClickListener;
import com.kwai.theater.component.novel.classify.callback.NovelNotifyTagItemClickManager;
import com.kwai.theater.component.novel.classify.mvp.NovelClassifyBasePresenter;
import com.kwai.theater.component.novel.classify.request.NovelClassifyResultData;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NovelClassifyLeftTagGroupPresenter extends NovelClassifyBasePresenter {
    private NovelRecyclerView mRecyclerView;
    /**
     * Backing list for the adapter; selection flags are changed in place on these objects.
     */
    private ArrayList<BookTag> mBookTags;
    /**
     * Index of the highlighted tag, or -1 when none is highlighted.
     */
    private int lastSelectPos;
    private NovelClassifyTagAdapter mAdapter;
    private PageList<NovelClassifyResultData, CategoryTagBlock> mPageList;
    private NovelNotifyTagItemClickListener mListener;
    private NovelNotifyRVScrollListener mScrollListener;
    private PageListObserver mPageListObserver;

    public NovelClassifyLeftTagGroupPresenter() {
        // If PatchProxy handles the constructor, the fields below are never set and stay null or
        // 0.
        if (PatchProxy.applyVoid(this, NovelClassifyLeftTagGroupPresenter.class, "1")) {
            return;
        }
        this.mBookTags = new ArrayList();
        this.lastSelectPos = -1;
        // Click path: select the tag and scroll the main list. Ignored while the fragment is not
        // visible.
        this.mListener = (position) -> {
            if (((RecyclerViewCallerContext) this.mCallerContext).mFragment.isFragmentVisible()) {
                this.selectTagGroup(position, true);
            }
        };
        // Scroll path: the main list has already moved, so only the highlight follows it.
        this.mScrollListener = (position) -> {
            if (((RecyclerViewCallerContext) this.mCallerContext).mFragment.isFragmentVisible()) {
                this.selectTagGroup(position, false);
            }
        };
        // Rebuilds the tag list on every finished load, whatever isEmpty and hasMore say.
        this.mPageListObserver = new PageListObserverAdapter() {
            public void onFinishLoading(boolean isEmpty, boolean hasMore) {
                if (!PatchProxy.applyVoidBooleanBoolean(this.getClass(), "1", this, isEmpty, hasMore)) {
                    NovelClassifyLeftTagGroupPresenter.this.initRecyclerView();
                }
            }
        };
    }

    public void onCreate() {
        if (!PatchProxy.applyVoid(this, NovelClassifyLeftTagGroupPresenter.class, "2")) {
            super.onCreate();
            this.mRecyclerView = (NovelRecyclerView) this.findViewById(R.id.novel_classify_tag_recycler_view);
        }
    }

    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelClassifyLeftTagGroupPresenter.class, "3")) {
            // super.onBind fills mCallerContext, which the next line needs.
            super.onBind();
            this.mPageList = this.mCallerContext.mPageList;
            this.mPageList.registerObserver(this.mPageListObserver);
            // Both managers are singletons, so these listeners stay registered after the view goes
            // unless onUnbind removes them.
            NovelNotifyTagItemClickManager.INSTANCE.addClickListener(this.mListener);
            NovelNotifyRecyclerViewScrollManager.INSTANCE.addScrollListener(this.mScrollListener);
        }
    }

    /**
     * Runs on each load finish. It resets the layout manager, rebuilds mBookTags from the current
     * page items, swaps in a new adapter and highlights position 0.
     */
    private void initRecyclerView() {
        if (!PatchProxy.applyVoid(this, NovelClassifyLeftTagGroupPresenter.class, "4")) {
            LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), 1, false);
            this.mRecyclerView.setLayoutManager(manager);
            // The decoration is added only once, so repeated load finishes do not pile up margins
            // on the same view.
            if (this.mRecyclerView.getItemDecorationCount() == 0) {
                LinearMarginItemDecoration decoration = new LinearMarginItemDecoration(1, ViewUtils.dip2px(this.getContext(), 0.0F), ViewUtils.dip2px(this.getContext(), 10.0F));
                this.mRecyclerView.addItemDecoration(decoration);
            }
            List<CategoryTagBlock> listData = this.mCallerContext.mPageList.getItems();
            BookTag tag;
            // When the item list is empty, mBookTags and lastSelectPos keep their previous values,
            // so the old names stay on screen under the new adapter.
            if (ObjectUtil.isNotEmpty(listData)) {
                this.mBookTags.clear();
                this.lastSelectPos = -1;
                Iterator iterator = listData.iterator();

                while (iterator.hasNext()) {
                    CategoryTagBlock block = (CategoryTagBlock) iterator.next();
                    // A block with an empty name gets no tag, so tag positions match block
                    // positions only when every block is named.
                    if (!TextUtils.isEmpty(block.getName())) {
                        tag = new BookTag(false, 0L, block.getName());
                        this.mBookTags.add(tag);
                    }
                }
            }

            // The adapter wraps the same mBookTags instance, so later setSelected calls show up
            // after notifyItemChanged.
            this.mAdapter = new NovelClassifyTagAdapter(this.mBookTags);
            this.mRecyclerView.setAdapter(this.mAdapter);
            // Highlights the first tag without scrolling the main list; this does nothing when
            // mBookTags is empty.
            this.selectTagGroup(0, false);
        }
    }

    /**
     * Moves the single highlight to pos. Example with three tags and lastSelectPos 0: a click on 2
     * scrolls the main list to 2, clears and redraws tag 0, sets and redraws tag 2, then stores 2.
     * A request for 3 or -1, or a repeat of 2, changes nothing.
     */
    private void selectTagGroup(int pos, boolean isScroll) {
        if (!PatchProxy.applyVoidIntBoolean(NovelClassifyLeftTagGroupPresenter.class, "7", this, pos, isScroll)) {
            if (pos >= 0 && pos <= this.mBookTags.size() - 1) {
                if (pos != this.lastSelectPos) {
                    if (isScroll) {
                        // The main list is scrolled to the same index, so tag and block indexes
                        // are treated as matching.
                        this.mCallerContext.mRecyclerView.smoothScrollToPosition(pos);
                    }

                    if (this.lastSelectPos != -1) {
                        this.mBookTags.get(this.lastSelectPos).setSelected(false);
                        // mAdapter is null until the first load finishes. In that case the flags
                        // are still updated, but nothing is redrawn.
                        if (this.mAdapter != null) {
                            this.mAdapter.notifyItemChanged(this.lastSelectPos);
                        }
                    }

                    this.mBookTags.get(pos).setSelected(true);
                    if (this.mAdapter != null) {
                        this.mAdapter.notifyItemChanged(pos);
                    }

                    // lastSelectPos is reset when the tags are rebuilt, so after a reload the call
                    // in initRecyclerView highlights the first tag again.
                    this.lastSelectPos = pos;
                }
            }
        }
    }

    /**
     * Removes exactly what onBind added, using the page list saved there.
     */
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, NovelClassifyLeftTagGroupPresenter.class, "5")) {
            super.onUnbind();
            NovelNotifyTagItemClickManager.INSTANCE.removeClickListener(this.mListener);
            NovelNotifyRecyclerViewScrollManager.INSTANCE.removeScrollListener(this.mScrollListener);
            this.mPageList.unregisterObserver(this.mPageListObserver);
        }
    }

    public void onDestroy() {
        if (!PatchProxy.applyVoid(this, NovelClassifyLeftTagGroupPresenter.class, "6")) {
            super.onDestroy();
        }
    }
}
