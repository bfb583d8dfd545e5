/*
 * Binds the caller's hot-search ranking item into a highlighted title, a vertical list of tubes
 * and a one-time show report. onCreate finds the views and installs the layout manager and
 * adapter, so it must run before onBind uses them. onBind styles the title, swaps the spacing
 * decoration, hands the tube list to the adapter, then reports the show at once if the root is
 * visible or defers it to a visibility listener. onUnbind clears that listener. Both report paths
 * share one flag, which this class never resets.
 */
package com.kwai.theater.component.search.base.searchHotPage.presenter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.widget.HotTubeAdapter;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageModel;
import com.kwai.theater.component.base.widget.recycler.SpacingItemDecoration;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;
import com.velbeno.utility.TextUtils;

public class HotRankPresenter extends Presenter {
    public TextView titleView;
    public KSRelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public HotTubeAdapter tubeAdapter;
    private SpacingItemDecoration spacingDecoration;

    public SearchHotPageItem item;

    public boolean reported;
    /**
     * Kept as one final instance so onBind can register the same listener that onUnbind later
     * clears.
     */
    public final ViewVisibleListener visibleListener = view -> onRootVisible();

    private void onRootVisible() {
        reportShow();
    }

    // The show event is reported only once for this presenter.
    public final void reportShow() {
        if (reported) {
            return;
        }
        reported = true;
        ConanReporter.report(ShowMetaData.obtain()
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_HOT_SEARCH_RANK_MOUDLE"));
    }

    @Override
    @CallSuper
    public void onBind() {
        item = ((SearchHotPageModel) getCallerContext()).item;
        // A null item returns before any view changes, so earlier title and list content stays on
        // screen and no show is reported or deferred.
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.name)) {
            titleView.setVisibility(View.GONE);
        } else {
            // The second argument is the fallback color handed to parseColor for when
            // highlightColor gives none.
            int color = StringUtils2.parseColor(item.highlightColor, "#FF7600");
            SpannableStringBuilder stylesBuilder =
                    StringUtils2.highlight(item.name, color, item.titleRelateIndex);
            titleView.setText(stylesBuilder);
            titleView.setVisibility(View.VISIBLE);
            // If the font asset fails to load, the error is logged and the title keeps its current
            // typeface, so binding continues.
            try {
                Typeface typeface = Typeface.createFromAsset(
                        getContext().getAssets(), "fonts/MFYuanHei_Noncommercial-Regular.otf");
                titleView.setTypeface(typeface);
            } catch (Throwable e) {
                TheaterLogger.reportThrowable(e);
            }
        }
        // An empty or null list skips this block, leaving the adapter holding whatever list it was
        // last given.
        if (!CollectionUtils.isEmpty(item.tubeList)) {
            int spacing = ScreenUtils.dp2px(getContext(), 24.0f);
            // Removing the previous decoration first stops repeated binds from stacking spacing
            // decorations on the same RecyclerView.
            if (spacingDecoration != null) {
                recyclerView.removeItemDecoration(spacingDecoration);
            }
            spacingDecoration = new SpacingItemDecoration(item.tubeList.size(), 0, spacing);
            recyclerView.addItemDecoration(spacingDecoration);
            tubeAdapter.setList(item.tubeList);
        }
        // A root that is already visible reports right away, because no visibility change may
        // follow to fire the listener.
        if (rootLayout.isViewVisible()) {
            reportShow();
        } else {
            rootLayout.setViewVisibleListener(visibleListener);
        }
    }

    @Override
    public void onCreate() {
        titleView = (TextView) findViewById(SearchIds.titleViewId);
        rootLayout = (KSRelativeLayout) findViewById(SearchIds.rootLayoutId);
        recyclerView = (RecyclerView) findViewById(SearchIds.recyclerViewId);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        tubeAdapter = new HotTubeAdapter(recyclerView, 1);
        recyclerView.setAdapter(tubeAdapter);
    }

    @Override
    @CallSuper
    public void onUnbind() {
        // Detaching the listener keeps a later visibility change from reporting for an item that
        // is no longer bound.
        rootLayout.setViewVisibleListener(null);
    }
}
