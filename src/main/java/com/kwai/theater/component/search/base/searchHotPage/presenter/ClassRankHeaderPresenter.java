/*
 * Binds the class rank header of the search home page. onCreate looks up the title, tag list and
 * container views and gives the list a vertical layout and a ClassifyTagAdapter. onBind then fills
 * these views from the SearchHotPageItem in the caller context, drawing the title with highlighted
 * characters in an asset font and reapplying tag spacing on each bind. An exposure event is sent
 * at most once per presenter: right away if the container is visible at bind, or later through a
 * visibility listener that onUnbind removes. onCreate must run before onBind, because every bind
 * step uses the view fields it sets.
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
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.widget.ClassifyTagAdapter;
import com.kwai.theater.component.search.base.searchHotPage.mvp.SearchHotPageModel;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.base.widget.recycler.SpacingItemDecoration;
import com.velbeno.utility.TextUtils;

public class ClassRankHeaderPresenter extends Presenter {
    public KSRelativeLayout layout;
    public TextView titleView;
    public RecyclerView recyclerView;
    /**
     * Set by the first exposure report and not reset on rebind, so one presenter instance sends
     * the event at most once.
     */
    public boolean reported;
    public ClassifyTagAdapter adapter;
    public SearchHotPageItem item;
    /**
     * Handed to the container's visibility callback while it is hidden; it ignores the view
     * argument and only reports exposure.
     */
    public final ViewVisibleListener listener = view -> onViewClick(view);

    private void onViewClick(View view) {
        reportExposure();
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onBind() {
        // The payload is also kept in the item field. If it is null, the bind stops here, so the
        // title, tags and exposure tracking stay as the previous bind left them.
        SearchHotPageItem searchHotPageItem = ((SearchHotPageModel) getCallerContext()).data;
        this.item = searchHotPageItem;
        if (searchHotPageItem == null) {
            return;
        }
        if (TextUtils.isEmpty(searchHotPageItem.name)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setVisibility(0);
            // Parses the item's highlight color, with "#FF7600" as the default. buildHighlightText
            // then uses that color and titleRelateIndex to mark part of the name.
            int highlightColor = StringUtils2.parseColor(this.item.highlightColor, "#FF7600");
            SearchHotPageItem currentItem = this.item;
            SpannableStringBuilder titleText = StringUtils2.buildHighlightText(currentItem.name, highlightColor, currentItem.titleRelateIndex);
            this.titleView.setText(titleText);
            // Creating the typeface from assets can throw. The error is only logged and the title
            // keeps its current typeface, so the rest of the bind still runs.
            try {
                this.titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MFYuanHei_Noncommercial-Regular.otf"));
            } catch (Throwable throwable) {
                TheaterLogger.printStackTrace(throwable);
            }
        }
        if (!CollectionUtils.isEmpty(this.item.tagList)) {
            // Walks from the last index down, so removing at i does not shift indices not yet
            // checked. This drops every SpacingItemDecoration from earlier binds before one sized
            // to the new tag count is added.
            for (int i = this.recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (this.recyclerView.getItemDecorationAt(i) instanceof SpacingItemDecoration) {
                    this.recyclerView.removeItemDecorationAt(i);
                }
            }
            // Built from the tag count, 0, and 24dp converted to pixels for this screen.
            this.recyclerView.addItemDecoration(new SpacingItemDecoration(this.item.tagList.size(), 0, ScreenUtils.dip2px(getContext(), 24.0f)));
            this.adapter.setList(this.item.tagList);
        }
        // Reporting is deferred to the listener when the container is not yet visible, so the
        // event marks first visibility rather than the bind itself.
        if (this.layout.isViewVisible()) {
            reportExposure();
        } else {
            this.layout.setViewVisibleListener(this.listener);
        }
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        this.titleView = (TextView) findViewById(SearchIds.titleText);
        this.recyclerView = (RecyclerView) findViewById(SearchIds.rankList);
        this.layout = (KSRelativeLayout) findViewById(SearchIds.classifyRankContainer);
        // Vertical, non-reversed layout for the tag rows.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        ClassifyTagAdapter classifyTagAdapter = new ClassifyTagAdapter(this.recyclerView, 2);
        this.adapter = classifyTagAdapter;
        this.recyclerView.setAdapter(classifyTagAdapter);
    }

    public final void reportExposure() {
        if (this.reported) {
            return;
        }
        this.reported = true;
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_RANK_MOUDLE"));
    }

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    @CallSuper
    public void onUnbind() {
        // Clears the visibility listener so that changes after unbind no longer reach this
        // presenter's report.
        this.layout.setViewVisibleListener(null);
    }
}
