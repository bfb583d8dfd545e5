/*
 * Binds the hot play ranking module of the search hot page. onCreate looks up the module's views
 * and attaches a vertical list backed by SearchHotTubeAdapter. Each onBind then fills the title,
 * icon, tube list and tinted backgrounds from the SearchHotPageItem in the caller context. One
 * show event is reported the first time the container is visible, either during bind or later
 * through a listener registered on the container, and onUnbind removes that listener. onCreate
 * must run before onBind, which uses the views and adapter it stores.
 */
package com.kwai.theater.component.search.base.searchHotPage.presenter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget.SearchHotTubeAdapter;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageItemCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

public class SearchHotPlayPresenter extends Presenter {
    private SearchHotTubeAdapter mAdapter;
    private View mBoardContainer;
    private KSRelativeLayout mContainer;
    /**
     * Set on the first report and never cleared in this class, so the show event is logged at most
     * once per presenter instance, even across rebinds.
     */
    private boolean mHasShowed;
    private View mHeaderBg;
    private PhotoItemDecoration mItemDecoration;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private ImageView mTitleIcon;
    /**
     * Created once in the constructor, so the same listener instance is registered on each bind
     * and cleared on unbind.
     */
    private ViewVisibleListener mVisibleListener;

    public SearchHotPlayPresenter() {
        if (PatchProxy.applyVoid(this, SearchHotPlayPresenter.class, "1")) {
            return;
        }
        this.mVisibleListener = view -> logHotTubeShow();
    }

    private void logHotTubeShow() {
        if (PatchProxy.applyVoid(this, SearchHotPlayPresenter.class, "4")) {
            return;
        }
        // This guard serves both paths in onBind: the immediate visibility check and the deferred
        // listener.
        if (!this.mHasShowed) {
            this.mHasShowed = true;
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_HOT_PLAY_RANK_MOUDLE"));
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchHotPlayPresenter.class, "3")) {
            return;
        }
        SearchHotPageItem model = ((SearchHotPageItemCallerContext) getCallerContext()).mModel;
        // With no model, nothing is updated and no show event is reported for this bind.
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.name)) {
            this.mTitle.setVisibility(View.GONE);
        } else {
            this.mTitle.setVisibility(View.VISIBLE);
            this.mTitle.setText(model.name);
        }
        if (TextUtils.isEmpty(model.titleIcon)) {
            this.mTitleIcon.setVisibility(View.GONE);
        } else {
            this.mTitleIcon.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(model.titleIcon).into(this.mTitleIcon);
        }
        // An empty tube list leaves the adapter's previous list and decoration in place.
        if (!CollectionUtils.isEmpty(model.tubeList)) {
            // The previous decoration is replaced on every bind, sized to the current list's
            // length.
            if (this.mItemDecoration != null) {
                // RecyclerView keeps every decoration added to it, so without this removal the
                // offsets of old decorations would stack with the new one.
                this.mRecyclerView.removeItemDecoration(this.mItemDecoration);
            }
            this.mItemDecoration = new PhotoItemDecoration(model.tubeList.size(), 0, ViewUtils.dip2px(getContext(), 24.0f));
            this.mRecyclerView.addItemDecoration(this.mItemDecoration);
            this.mAdapter.setList(model.tubeList);
        }
        // An empty bgColor skips both backgrounds, so the header and the border keep whatever the
        // previous bind set.
        if (!TextUtils.isEmpty(model.bgColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // Each stop is '#', an alpha byte and bgColor, with a fixed fallback beside it. For
            // bgColor FF4906 the stops are #29FF4906, #14FF4906, #05FF4906 and #00FF4906, so
            // opacity falls from 0x29 through 0x14 and 0x05 to 0x00 from top to bottom.
            gradientDrawable.setColors(new int[]{StringUtil.getSafeColor("#29" + model.bgColor, "#29FF4906"), StringUtil.getSafeColor("#14" + model.bgColor, "#14FF4906"), StringUtil.getSafeColor("#05" + model.bgColor, "#05FF4906"), StringUtil.getSafeColor("#00" + model.bgColor, "#00FF4906")});
            float dip2px = ViewUtils.dip2px(getContext(), 16.0f);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two top corners are rounded, by 16dp.
            gradientDrawable.setCornerRadii(new float[]{dip2px, dip2px, dip2px, dip2px, 0.0f, 0.0f, 0.0f, 0.0f});
            this.mHeaderBg.setBackground(gradientDrawable);
            // This alpha multiplies the already translucent gradient stops.
            this.mHeaderBg.setAlpha(0.8f);
            GradientDrawable boarderDrawable = new GradientDrawable();
            // The border is a 0.5dp stroke coloured with alpha byte 0x33 and bgColor; its fallback
            // string carries no alpha byte.
            boarderDrawable.setStroke(ViewUtils.dip2px(getContext(), 0.5f), StringUtil.getSafeColor("#33" + model.bgColor, "#FE3666"));
            // All four border corners use the same 16dp radius as the header's top corners.
            boarderDrawable.setCornerRadius(dip2px);
            this.mBoardContainer.setBackground(boarderDrawable);
        }
        // If the container is visible now, the event is logged at once; otherwise logging waits
        // for the container's visibility callback.
        if (this.mContainer.checkViewVisible()) {
            logHotTubeShow();
        } else {
            this.mContainer.setViewVisibleListener(this.mVisibleListener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchHotPlayPresenter.class, "2")) {
            return;
        }
        this.mTitle = (TextView) findViewById(R.id.tv_title);
        this.mHeaderBg = findViewById(R.id.kstube_header_bg);
        this.mBoardContainer = findViewById(R.id.kstube_search_broader_view);
        this.mContainer = (KSRelativeLayout) findViewById(R.id.hot_tube_container);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        this.mTitleIcon = (ImageView) findViewById(R.id.search_title_icon);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal, unreversed
        // order.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // 3 is not a RecyclerView view type; the adapter copies it into each row's caller context.
        SearchHotTubeAdapter searchHotTubeAdapter = new SearchHotTubeAdapter(this.mRecyclerView, 3);
        this.mAdapter = searchHotTubeAdapter;
        this.mRecyclerView.setAdapter(searchHotTubeAdapter);
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchHotPlayPresenter.class, "5")) {
            return;
        }
        // Drops the deferred listener, so a later visibility change of this container no longer
        // reports through this presenter after unbinding.
        this.mContainer.setViewVisibleListener(null);
    }
}
