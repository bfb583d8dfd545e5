/*
 * Fills a search hot page card from a SearchHotPageItem with a highlighted title and a vertical
 * list of tags, and logs the card's show event once. onCreate finds the title, list and container
 * views and installs a SearchHotTagAdapter, which onBind later feeds from the item in the caller
 * context. The title text goes through StringUtil.getHighlightString with the item's highlight
 * color and titleRelateIndex, and then gets a font loaded from assets. The show event is logged at
 * bind time when the container reports itself visible, otherwise through mVisibleListener, which
 * onUnbind clears.
 */
package com.kwai.theater.component.search.base.searchHotPage.presenter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget.SearchHotTagAdapter;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageItemCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

public class SearchHotTagPresenter extends Presenter {
    private SearchHotTagAdapter mAdapter;
    private KSRelativeLayout mContainer;
    /**
     * Only ever set to true here, so each presenter instance logs the show event at most once.
     */
    private boolean mHasShowed;
    /**
     * Item from the latest bind; it is null when the caller context had none, and onBind reads the
     * title and tags through it.
     */
    private SearchHotPageItem mModel;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private ViewVisibleListener mVisibleListener;
    private RecyclerView.ItemDecoration mItemDecoration;

    public SearchHotTagPresenter() {
        if (PatchProxy.applyVoid(this, SearchHotTagPresenter.class, "1")) {
            return;
        }
        // One listener instance is reused for every bind, so onUnbind only has to clear it from
        // the container.
        mVisibleListener = view -> logHotTagShow();
    }

    private void logHotTagShow() {
        if (PatchProxy.applyVoid(this, SearchHotTagPresenter.class, "4")) {
            return;
        }
        // Shared guard for the direct call in onBind and the deferred call from the visibility
        // listener.
        if (mHasShowed) {
            return;
        }
        mHasShowed = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_RANK_MOUDLE"));
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchHotTagPresenter.class, "3")) {
            return;
        }
        SearchHotPageItem searchHotPageItem = ((SearchHotPageItemCallerContext) getCallerContext()).mModel;
        // Stored before the null check, so a null item still replaces the previous model even
        // though the views are left untouched.
        this.mModel = searchHotPageItem;
        if (searchHotPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(searchHotPageItem.name)) {
            this.mTitle.setVisibility(View.GONE);
        } else {
            this.mTitle.setVisibility(View.VISIBLE);
            // highlightColor is passed to getSafeColor together with #FF7600 as its default
            // string, and titleRelateIndex tells getHighlightString which part of the name to
            // color.
            SpannableStringBuilder highlightString = StringUtil.getHighlightString(this.mModel.name, StringUtil.getSafeColor(this.mModel.highlightColor, "#FF7600"), this.mModel.titleRelateIndex);
            this.mTitle.setText(highlightString);
            // createFromAsset throws if the font asset cannot be loaded; the catch logs the error,
            // and the title keeps its current typeface with the highlighted text already set.
            try {
                this.mTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MFYuanHei_Noncommercial-Regular.otf"));
            } catch (Throwable th) {
                Logger.printStackTraceOnly(th);
            }
        }
        // Each bind with a non-empty list replaces the decoration added by the previous bind.
        if (!CollectionUtils.isEmpty(this.mModel.tagList)) {
            if (this.mItemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mItemDecoration);
            }
            this.mItemDecoration = new PhotoItemDecoration(this.mModel.tagList.size(), 0, ViewUtils.dip2px(getContext(), 24.0f));
            this.mRecyclerView.addItemDecoration(this.mItemDecoration);
            this.mAdapter.setList(this.mModel.tagList);
        }
        // If the container already reports itself visible the event is logged now; otherwise the
        // listener waits for it to become visible.
        if (this.mContainer.checkViewVisible()) {
            logHotTagShow();
        } else {
            this.mContainer.setViewVisibleListener(this.mVisibleListener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchHotTagPresenter.class, "2")) {
            return;
        }
        this.mTitle = (TextView) findViewById(R.id.tv_title);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        this.mContainer = (KSRelativeLayout) findViewById(R.id.hot_tag_container);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal, not
        // reversed, order.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        SearchHotTagAdapter searchHotTagAdapter = new SearchHotTagAdapter(this.mRecyclerView, 2);
        this.mAdapter = searchHotTagAdapter;
        this.mRecyclerView.setAdapter(searchHotTagAdapter);
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchHotTagPresenter.class, "5")) {
            return;
        }
        // Clears the listener so a later visibility change of this container cannot log for an
        // unbound item.
        this.mContainer.setViewVisibleListener(null);
    }
}
