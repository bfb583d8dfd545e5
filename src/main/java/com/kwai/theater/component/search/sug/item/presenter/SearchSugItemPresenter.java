/*
 * Binds one suggestion row. onCreate looks up the word, container and tag views and installs the
 * click handler, so it must run before onBind. onBind reads the item from the caller context,
 * shows the highlighted keyword, and shows or hides the tag. It also arranges exposure logging,
 * either at once if the container is already visible or on the container's first-visible callback.
 * The item's showed flag keeps the listener to one report per item. onUnbind removes the
 * visibility listener.
 */
package com.kwai.theater.component.search.sug.item.presenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.sug.item.model.SearchSugListener;
import com.kwai.theater.component.search.sug.item.mvp.SearchSugItemCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

/**
 * 搜索相关词
 */
public class SearchSugItemPresenter extends Presenter {

    public SearchSugItem mSearchSugItem;

    @Nullable
    private SearchSugListener mItemListener;

    private ViewVisibleListener mViewVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View itemView) {
            logItemShow();
        }
    };

    public TextView mItemTextView;

    private KSLinearLayout mContainer;
    private TextView mTagsView;

    public SearchSugItemPresenter(@NonNull SearchSugListener searchSugListener) {
        mItemListener = searchSugListener;
    }

    private void logItemShow(){
        // The check comes before the flag is set, so the visible-at-bind path and the
        // first-visible callback cannot both report the same item.
        if(!mSearchSugItem.isShowed() && mItemListener != null) {
            mItemListener.logItemShow(mSearchSugItem);
            mSearchSugItem.setShowed(true);
        }
    }

    @Override
    @CallSuper
    public void onBind() {
        mSearchSugItem = ((SearchSugItemCallerContext) getCallerContext()).mModel;
        mItemTextView.setText(mSearchSugItem.getKeyword());
        // A row with no tag text hides the tag view, so a recycled row does not keep a previous
        // item's tag.
        if(StringUtil.isNotEmpty(mSearchSugItem.mSugTagText)){
            mTagsView.setText(mSearchSugItem.mSugTagText);
            mTagsView.setVisibility(View.VISIBLE);
        }else{
            mTagsView.setVisibility(View.GONE);
        }
        mContainer.setViewVisibleListener(mViewVisibleListener);
        // Covers a row that is already on screen when it is bound.
        if(mContainer.checkViewVisible()){
            logItemShow();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        mItemTextView = (TextView) findViewById(R.id.search_sug_word);
        mContainer = (KSLinearLayout) findViewById(R.id.search_sug_item_container);
        mTagsView = (TextView) findViewById(R.id.search_sug_tag);
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks are dropped, so a double tap confirms only once.
                if (ViewUtils.isFastClick()){
                    return;
                }
                if (mItemListener != null) {
                    // Passes the item from the latest onBind.
                    mItemListener.onConfirm(mSearchSugItem);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void onUnbind() {
        // Detached so a recycled row cannot report its old item.
        mContainer.setViewVisibleListener(null);
    }
}
