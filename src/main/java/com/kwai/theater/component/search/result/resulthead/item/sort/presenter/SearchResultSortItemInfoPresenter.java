/*
 * Draws a sort tag item from its bound data: it sets the tag name and shows the item as selected
 * (highlight color, selected root) when the shared selected list contains the model, or as
 * unselected otherwise. Because this runs on each bind, recycled rows match selections made by
 * earlier taps.
 */
package com.kwai.theater.component.search.result.resulthead.item.sort.presenter;

import android.graphics.Color;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.resulthead.item.sort.mvp.SearchResultSortBaseTagPresenter;
import com.kwai.theater.component.search.result.resulthead.item.sort.mvp.SearchResultSortTagCallerContext;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

public class SearchResultSortItemInfoPresenter extends SearchResultSortBaseTagPresenter {
    private TextView mTagInfo;
    private KSLinearLayout mTubeRoot;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultSortItemInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        this.mTagInfo.setText(this.mCallerContext.mModel.name);
        SearchResultSortTagCallerContext searchResultSortTagCallerContext = this.mCallerContext;
        // contains uses TagInfo's equals, so a matching tag in the list marks this row selected.
        if (searchResultSortTagCallerContext.mSelectedTagInfoList.contains(searchResultSortTagCallerContext.mModel)) {
            this.mTagInfo.setTextColor(Color.parseColor("#FE3666"));
            this.mTubeRoot.setSelected(true);
            // The early return skips the unselected styling below.
            return;
        }
        this.mTubeRoot.setSelected(false);
        this.mTagInfo.setTextColor(Color.parseColor("#212732"));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultSortItemInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // These are the same view ids the click presenter uses, so both presenters change the same
        // views.
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_tag_filter_item_root);
        this.mTagInfo = (TextView) findViewById(R.id.search_sort_tag_filter_desc);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultSortItemInfoPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
