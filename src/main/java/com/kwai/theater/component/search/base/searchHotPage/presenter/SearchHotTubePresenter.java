/*
 * Fills the hot search ranking card of the search hot page. The card shows a highlighted title in
 * a font loaded from assets and a vertical list that a SearchHotTubeAdapter builds from the item's
 * tubeList. onCreate resolves the views, including the hot_tube_container used for visibility
 * checks, and must run before onBind, which reads the item from the caller context. The show
 * event, with its own element name, is logged at most once per presenter: at bind time when the
 * container is already visible, or later through mVisibleListener until onUnbind removes it.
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
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget.SearchHotTubeAdapter;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageItemCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

public class SearchHotTubePresenter extends Presenter {
    private SearchHotTubeAdapter mAdapter;
    private KSRelativeLayout mContainer;
    /**
     * Never reset in this class, so rebinding the same instance to another item does not log
     * again.
     */
    private boolean mHasShowed;
    /**
     * Decoration from the last bind with a non-empty tubeList, kept so the next such bind removes
     * it before adding a fresh one.
     */
    private PhotoItemDecoration mItemDecoration;
    private SearchHotPageItem mModel;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private ViewVisibleListener mVisibleListener;

    public SearchHotTubePresenter() {
        if (PatchProxy.applyVoid(this, SearchHotTubePresenter.class, "1")) {
            return;
        }
        // Built once so onBind and onUnbind register and clear the same listener object.
        mVisibleListener = view -> logHotTubeShow();
    }

    private void logHotTubeShow() {
        if (PatchProxy.applyVoid(this, SearchHotTubePresenter.class, "4")) {
            return;
        }
        // Prevents a second log when both the bind-time check and the listener reach this method.
        if (mHasShowed) {
            return;
        }
        mHasShowed = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_HOT_SEARCH_RANK_MOUDLE"));
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchHotTubePresenter.class, "3")) {
            return;
        }
        SearchHotPageItem searchHotPageItem = ((SearchHotPageItemCallerContext) getCallerContext()).mModel;
        // Assigned before the null check, so a null item still replaces the stored model while the
        // views keep their previous content.
        this.mModel = searchHotPageItem;
        if (searchHotPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(searchHotPageItem.name)) {
            this.mTitle.setVisibility(View.GONE);
        } else {
            this.mTitle.setVisibility(View.VISIBLE);
            // highlightColor is passed to getSafeColor with #FF7600 as its default string;
            // titleRelateIndex tells getHighlightString which part of the name to color.
            SpannableStringBuilder highlightString = StringUtil.getHighlightString(this.mModel.name, StringUtil.getSafeColor(this.mModel.highlightColor, "#FF7600"), this.mModel.titleRelateIndex);
            this.mTitle.setText(highlightString);
            // If the font asset cannot be loaded, createFromAsset throws; the error is logged and
            // the title keeps its current typeface.
            try {
                this.mTitle.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MFYuanHei_Noncommercial-Regular.otf"));
            } catch (Throwable th) {
                Logger.printStackTrace(th);
            }
        }
        // Uses tubeList, not tagList; each bind with a non-empty list replaces the previous decoration.
        if (!CollectionUtils.isEmpty(this.mModel.tubeList)) {
            if (this.mItemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mItemDecoration);
            }
            this.mItemDecoration = new PhotoItemDecoration(this.mModel.tubeList.size(), 0, ViewUtils.dip2px(getContext(), 24.0f));
            this.mRecyclerView.addItemDecoration(this.mItemDecoration);
            this.mAdapter.setList(this.mModel.tubeList);
        }
        // A container already reported visible logs immediately; otherwise the log waits for the
        // listener callback.
        if (this.mContainer.checkViewVisible()) {
            logHotTubeShow();
        } else {
            this.mContainer.setViewVisibleListener(this.mVisibleListener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchHotTubePresenter.class, "2")) {
            return;
        }
        this.mTitle = (TextView) findViewById(R.id.tv_title);
        // Visibility is tracked on hot_tube_container here, not on a hot tag container.
        this.mContainer = (KSRelativeLayout) findViewById(R.id.hot_tube_container);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal, not
        // reversed, order.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        SearchHotTubeAdapter searchHotTubeAdapter = new SearchHotTubeAdapter(this.mRecyclerView, 1);
        this.mAdapter = searchHotTubeAdapter;
        this.mRecyclerView.setAdapter(searchHotTubeAdapter);
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchHotTubePresenter.class, "5")) {
            return;
        }
        // Without this, the container could still call the listener and log after the item is
        // unbound; mHasShowed stays as it is.
        this.mContainer.setViewVisibleListener(null);
    }
}
