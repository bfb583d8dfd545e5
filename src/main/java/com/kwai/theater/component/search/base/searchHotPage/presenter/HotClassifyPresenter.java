/*
 * Binds the classify module card of the search home page. bindViews attaches a vertical list
 * backed by a HotClassifyAdapter with style 2. onBind renders the title with a highlighted span
 * and an asset font, replaces the presenter's own tag decoration and list, and then sends the
 * exposure report once, either directly or through a first-visible listener on the root. The
 * report uses the same page and element names as HotClassPresenter, and onUnbind detaches the
 * listener.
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
import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget.HotClassifyAdapter;
import com.kwai.theater.component.search.base.searchHotPage.mvp.HotPageItemModel;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.utility.StringUtils2;
import com.velbeno.utility.TextUtils;

public class HotClassifyPresenter extends Presenter {
    public HotClassifyAdapter adapter;
    /**
     * Never reset here, so each presenter instance reports at most once across rebinds.
     */
    public boolean exposureReported;
    /**
     * Assigned before the null check, so after a bind with no data it holds null.
     */
    public SearchHotPageItem pageItem;
    public KSRelativeLayout rootLayout;
    public TextView titleView;
    public RecyclerView recyclerView;
    /**
     * Tracks only the decoration this presenter added, so removing it leaves any other decorations
     * on the RecyclerView untouched.
     */
    private RecyclerView.ItemDecoration tagDecoration;
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public final void onFirstVisible(View view) {
            HotClassifyPresenter.this.onRootVisible(view);
        }
    };

    // Reports the module exposure only once
    public final void reportExposure() {
        if (!this.exposureReported) {
            this.exposureReported = true;
            ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_RANK_MOUDLE"));
        }
    }

    private void onRootVisible(View view) {
        reportExposure();
    }

    @Override
    public void bindViews() {
        this.titleView = (TextView) findViewById(SearchIds.title);
        this.recyclerView = (RecyclerView) findViewById(SearchIds.recyclerView);
        this.rootLayout = (KSRelativeLayout) findViewById(SearchIds.classRankRoot);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // Style 2 is handed to HotClassifyAdapter; the adapter is reused across binds.
        HotClassifyAdapter hotClassifyAdapter = new HotClassifyAdapter(this.recyclerView, 2);
        this.adapter = hotClassifyAdapter;
        this.recyclerView.setAdapter(hotClassifyAdapter);
    }

    @Override
    @CallSuper
    public void onBind() {
        SearchHotPageItem hotPageItem = ((HotPageItemModel) getModel()).data;
        this.pageItem = hotPageItem;
        if (hotPageItem == null) {
            return;
        }
        // An empty name hides the title; a non-empty name shows it again.
        if (TextUtils.isEmpty(hotPageItem.name)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setVisibility(0);
            // The item's highlightColor is parsed, with "#FF7600" given as the default string.
            int highlightColor = StringUtils2.parseColor(this.pageItem.highlightColor, "#FF7600");
            SearchHotPageItem searchHotPageItem = this.pageItem;
            // The name, color and titleRelateIndex go to StringUtils2, which builds the styled
            // title.
            SpannableStringBuilder title = StringUtils2.buildHighlightText(searchHotPageItem.name, highlightColor, searchHotPageItem.titleRelateIndex);
            this.titleView.setText(title);
            try {
                // Loaded from assets on every bind that shows a title; any Throwable is caught and
                // logged, leaving the view's current typeface.
                this.titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MFYuanHei_Noncommercial-Regular.otf"));
            } catch (Throwable throwable) {
                Logger2.printStackTrace(throwable);
            }
        }
        if (!CollectionUtils.isEmpty(this.pageItem.tagList)) {
            // The decoration from the previous bind is replaced by one with 24dp spacing.
            if (this.tagDecoration != null) {
                this.recyclerView.removeItemDecoration(this.tagDecoration);
            }
            // Rebuilt each bind with the current tag count, e.g. four tags give
            // GridSpaceItemDecoration(4, 0, dp2px(24)).
            this.tagDecoration = new GridSpaceItemDecoration(this.pageItem.tagList.size(), 0, ViewUtils2.dp2px(getContext(), 24.0f));
            this.recyclerView.addItemDecoration(this.tagDecoration);
            this.adapter.setList(this.pageItem.tagList);
        }
        // The exposure flag makes this path and the listener path send at most one report
        // together.
        if (this.rootLayout.isViewVisible()) {
            reportExposure();
        } else {
            this.rootLayout.setViewVisibleListener(this.visibleListener);
        }
    }

    @Override
    @CallSuper
    public void onUnbind() {
        // Keeps the shared listener from firing for this presenter once its model is unbound.
        this.rootLayout.setViewVisibleListener(null);
    }
}
