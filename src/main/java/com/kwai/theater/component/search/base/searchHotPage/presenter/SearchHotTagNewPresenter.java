/*
 * Fills one card of the search hot page from a SearchHotPageItem. The card has a title with an
 * optional icon, a vertical list of tags and, when the item carries a base color, a fading header
 * background and a thin rounded border drawn from that color. onCreate looks up the views and
 * attaches a SearchHotTagAdapter to the RecyclerView, so it has to run before onBind, which reads
 * the item from the caller context and pushes it into those views. The show event is logged at
 * most once per presenter instance: right away when the container already reports itself visible,
 * otherwise later through mVisibleListener, which onUnbind detaches.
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
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget.SearchHotTagAdapter;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageItemCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

public class SearchHotTagNewPresenter extends Presenter {
    private SearchHotTagAdapter mAdapter;
    private KSRelativeLayout mContainer;
    /**
     * Set by the first show log and never reset in this class, so later binds of the same instance
     * log nothing.
     */
    private boolean mHasShowed;
    private View mHeaderBg;
    private View mBoardContainer;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private ImageView mTitleIcon;
    /**
     * Built once in the constructor, so each bind registers the same instance and onUnbind can
     * clear it.
     */
    private ViewVisibleListener mVisibleListener;
    /**
     * Decoration added by the last bind that had a non-empty tag list, kept so the next such bind
     * can remove it first.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    public SearchHotTagNewPresenter() {
        // When PatchProxy.applyVoid returns true the constructor stops here and mVisibleListener
        // stays null.
        if (PatchProxy.applyVoid(this, SearchHotTagNewPresenter.class, "1")) {
            return;
        }
        mVisibleListener = view -> logHotTagShow();
    }

    private void logHotTagShow() {
        if (PatchProxy.applyVoid(this, SearchHotTagNewPresenter.class, "4")) {
            return;
        }
        // Guards the once-only rule whether the call comes from onBind or from the visibility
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
        if (PatchProxy.applyVoid(this, SearchHotTagNewPresenter.class, "3")) {
            return;
        }
        // The cast requires the caller context to be a SearchHotPageItemCallerContext; a null item
        // returns before any view is touched, so the views keep what the previous bind set.
        SearchHotPageItem searchHotPageItem = ((SearchHotPageItemCallerContext) getCallerContext()).mModel;
        if (searchHotPageItem == null) {
            return;
        }
        // An empty name hides the title rather than showing a blank line.
        if (TextUtils.isEmpty(searchHotPageItem.name)) {
            this.mTitle.setVisibility(View.GONE);
        } else {
            this.mTitle.setVisibility(View.VISIBLE);
            this.mTitle.setText(searchHotPageItem.name);
        }
        // Without a titleIcon the icon view is hidden; otherwise the string is handed to Glide as
        // the image source for mTitleIcon.
        if (TextUtils.isEmpty(searchHotPageItem.titleIcon)) {
            this.mTitleIcon.setVisibility(View.GONE);
        } else {
            this.mTitleIcon.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(searchHotPageItem.titleIcon).into(this.mTitleIcon);
        }
        // A new decoration is added on every bind with a non-empty list, replacing the one from
        // the previous bind so decorations do not stack.
        if (!CollectionUtils.isEmpty(searchHotPageItem.tagList)) {
            if (this.mItemDecoration != null) {
                this.mRecyclerView.removeItemDecoration(this.mItemDecoration);
            }
            this.mItemDecoration = new PhotoItemDecoration(searchHotPageItem.tagList.size(), 0, ViewUtils.dip2px(getContext(), 24.0f));
            this.mRecyclerView.addItemDecoration(this.mItemDecoration);
            this.mAdapter.setList(searchHotPageItem.tagList);
        }
        // With an empty bgColor neither background is replaced here, so both views keep their
        // current backgrounds.
        if (!TextUtils.isEmpty(searchHotPageItem.bgColor)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            // Each stop puts a two-digit alpha in front of bgColor in #AARRGGBB form; for bgColor
            // 3889FF the stops are #293889FF, #143889FF, #053889FF and #003889FF, fading from
            // alpha 0x29 (41 of 255) to fully transparent from top to bottom. Each call also gets
            // a default string.
            gradientDrawable.setColors(new int[]{StringUtil.getSafeColor("#29" + searchHotPageItem.bgColor, "#293889FF"), StringUtil.getSafeColor("#14" + searchHotPageItem.bgColor, "#143889FF"), StringUtil.getSafeColor("#05" + searchHotPageItem.bgColor, "#053889FF"), StringUtil.getSafeColor("#00" + searchHotPageItem.bgColor, "#003889FF")});
            float dip2px = (float) ViewUtils.dip2px(getContext(), 16.0f);
            // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two top corners are rounded by 16dp.
            gradientDrawable.setCornerRadii(new float[]{dip2px, dip2px, dip2px, dip2px, 0.0f, 0.0f, 0.0f, 0.0f});
            this.mHeaderBg.setBackground(gradientDrawable);
            // The 0.8 view alpha multiplies the alpha already in the gradient stops, so the top
            // stop ends near 41 × 0.8 ≈ 33 of 255.
            this.mHeaderBg.setAlpha(0.8f);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            // The border is 0.5dp wide and uses bgColor at alpha 0x33 (51 of 255), with #FE3666
            // passed as the default string; all four corners use the same 16dp radius as the
            // header.
            gradientDrawable2.setStroke(ViewUtils.dip2px(getContext(), 0.5f), StringUtil.getSafeColor("#33" + searchHotPageItem.bgColor, "#FE3666"));
            gradientDrawable2.setCornerRadius(dip2px);
            this.mBoardContainer.setBackground(gradientDrawable2);
        }
        // Logs at once if the container reports itself visible; otherwise it defers the log to the
        // listener, which fires when the container becomes visible.
        if (this.mContainer.checkViewVisible()) {
            logHotTagShow();
        } else {
            this.mContainer.setViewVisibleListener(this.mVisibleListener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchHotTagNewPresenter.class, "2")) {
            return;
        }
        this.mTitle = (TextView) findViewById(R.id.tv_title);
        this.mHeaderBg = findViewById(R.id.kstube_header_bg);
        this.mBoardContainer = findViewById(R.id.kstube_search_broader_view);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        this.mTitleIcon = (ImageView) findViewById(R.id.search_title_icon);
        this.mContainer = (KSRelativeLayout) findViewById(R.id.hot_tag_container);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items in normal, not
        // reversed, order.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        SearchHotTagAdapter searchHotTagAdapter = new SearchHotTagAdapter(this.mRecyclerView, 5);
        this.mAdapter = searchHotTagAdapter;
        this.mRecyclerView.setAdapter(searchHotTagAdapter);
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchHotTagNewPresenter.class, "5")) {
            return;
        }
        // Detaching the listener stops a later visibility change from logging for an unbound item;
        // mHasShowed is left as it is.
        this.mContainer.setViewVisibleListener(null);
    }
}
