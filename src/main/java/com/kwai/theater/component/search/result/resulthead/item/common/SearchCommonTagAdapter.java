package com.kwai.theater.component.search.result.resulthead.item.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.resulthead.item.common.listener.OnItemClick;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

/**
 * The common tag row of the result page: one tag can be picked at a time; a tap picks it and tells
 * the listener, clearSelect drops the pick (the row's default header is then the one shown picked).
 */
public class SearchCommonTagAdapter extends RecyclerAdapter<TagInfo, PresenterHolder.RecyclerContext<TagInfo>> {
    private final OnItemClick mItemClick;
    private TagInfo mSelectedTag;

    public SearchCommonTagAdapter(RecyclerView recyclerView, OnItemClick itemClick) {
        super(null, recyclerView);
        mItemClick = itemClick;
    }

    public void clearSelect() {
        mSelectedTag = null;
        notifyDataSetChanged();
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.layout_common_tag_header_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        return new TagPresenter();
    }

    @Override
    public PresenterHolder.RecyclerContext<TagInfo> onCreateCallerContext() {
        return new PresenterHolder.RecyclerContext<>();
    }

    private class TagPresenter extends Presenter {
        private TextView mName;

        @Override
        public void onCreate() {
            super.onCreate();
            mName = (TextView) findViewById(R.id.name);
        }

        @Override
        public void onBind() {
            super.onBind();
            final TagInfo tag = ((PresenterHolder.RecyclerContext<TagInfo>) getCallerContext()).mModel;
            mName.setText(tag.name);
            mName.setSelected(tag.equals(mSelectedTag));
            mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tag.equals(mSelectedTag)) {
                        return;
                    }
                    mSelectedTag = tag;
                    notifyDataSetChanged();
                    if (mItemClick != null) {
                        mItemClick.onClickItem(tag);
                    }
                }
            });
        }
    }
}
