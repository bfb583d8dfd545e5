package com.kwai.theater.component.search.result.resulthead.item.sort;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.search.R;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.search.result.resulthead.item.common.listener.OnItemClick;
import com.kwai.theater.component.search.result.resulthead.item.sort.mvp.SearchResultSortTagCallerContext;
import com.kwai.theater.component.search.result.resulthead.item.sort.presenter.SearchResultSortItemClickPresenter;
import com.kwai.theater.component.search.result.resulthead.item.sort.presenter.SearchResultSortItemInfoPresenter;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

/**
 * The sort tag strip of the result page. Every item shares the one selected-tag list that the
 * strip's presenter holds, so a tap on an item (which adds or removes it there) is seen by all.
 */
public class SearchSortTagAdapter extends RecyclerAdapter<TagInfo, SearchResultSortTagCallerContext> {
    private final OnItemClick mItemClick;
    private final List<TagInfo> mSelectedTagInfoList;

    public SearchSortTagAdapter(RecyclerView recyclerView, OnItemClick itemClick, List<TagInfo> selectedTagInfoList) {
        super(null, recyclerView);
        mItemClick = itemClick;
        mSelectedTagInfoList = selectedTagInfoList;
    }

    /**
     * The filter dialog's selection becomes the strip's: the shared list is refilled in place and
     * told to the strip's listener as a confirm (no tag), which searches with it.
     */
    public void updateSelectTagInfoList(List<TagInfo> tagInfoList) {
        mSelectedTagInfoList.clear();
        if (tagInfoList != null) {
            mSelectedTagInfoList.addAll(tagInfoList);
        }
        notifyDataSetChanged();
        mItemClick.onClickItem(null);
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.search_sort_tag_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SearchResultSortItemInfoPresenter());
        presenter.addPresenter(new SearchResultSortItemClickPresenter(mItemClick));
        return presenter;
    }

    @Override
    public SearchResultSortTagCallerContext onCreateCallerContext() {
        return new SearchResultSortTagCallerContext();
    }

    @Override
    public void onBindRecyclerContext(SearchResultSortTagCallerContext callerContext, int position) {
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mSelectedTagInfoList = mSelectedTagInfoList;
    }
}
