/*
 * Handles taps on a sort tag item by toggling the root view's selected state and text color,
 * keeping the shared selected tag list in step, and passing the item's tag to the OnItemClick
 * callback. Views are looked up in onCreate and the click listener is set in onBind, so onCreate
 * must run first. A new selection is refused with a toast once the list has reached the configured
 * maximum count.
 */
package com.kwai.theater.component.search.result.resulthead.item.sort.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.resulthead.item.common.listener.OnItemClick;
import com.kwai.theater.component.search.result.resulthead.item.sort.mvp.SearchResultSortBaseTagPresenter;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

public class SearchResultSortItemClickPresenter extends SearchResultSortBaseTagPresenter {
    private TextView mTagInfo;
    /**
     * May be null; the forward after a toggle is then skipped.
     */
    private OnItemClick mItemClick;
    private KSLinearLayout mTubeRoot;

    public SearchResultSortItemClickPresenter(OnItemClick onItemClick) {
        if (PatchProxy.applyVoidOneRefs(onItemClick, this, SearchResultSortItemClickPresenter.class, "1")) {
            return;
        }
        this.mItemClick = onItemClick;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultSortItemClickPresenter.class, "3")) {
            return;
        }
        super.onBind();
        this.mTubeRoot.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, this.getClass(), "1")) {
                    return;
                }
                // Only adding is limited, so deselecting is always allowed. The check uses ==, so
                // with a max of 3 and three tags selected, a tap on an unselected item shows the
                // toast and changes nothing.
                if (!view.isSelected() && SearchResultSortItemClickPresenter.this.mCallerContext.mSelectedTagInfoList.size() == AppConfig.getTubeSearchTagFilterMaxCount()) {
                    // The max count fills the format placeholder in the string resource.
                    AppToastUtil.showToast(view.getContext(), String.format(view.getContext().getString(R.string.ksad_tube_tag_num_tip), String.valueOf(AppConfig.getTubeSearchTagFilterMaxCount())));
                    return;
                }
                if (view.isSelected()) {
                    SearchResultSortItemClickPresenter.this.mTagInfo.setTextColor(Color.parseColor("#212732"));
                    view.setSelected(false);
                    // The list is shared through the caller context, so rows that bind later read
                    // this removal.
                    SearchResultSortItemClickPresenter.this.mCallerContext.mSelectedTagInfoList.remove(SearchResultSortItemClickPresenter.this.mCallerContext.mModel);
                } else {
                    SearchResultSortItemClickPresenter.this.mTagInfo.setTextColor(Color.parseColor("#FE3666"));
                    view.setSelected(true);
                    SearchResultSortItemClickPresenter.this.mCallerContext.mSelectedTagInfoList.add(SearchResultSortItemClickPresenter.this.mCallerContext.mModel);
                }
                // Runs after the list is updated, for both select and deselect, so the callback
                // sees the new selection.
                if (SearchResultSortItemClickPresenter.this.mItemClick != null) {
                    SearchResultSortItemClickPresenter.this.mItemClick.onClickItem(SearchResultSortItemClickPresenter.this.mCallerContext.mModel);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultSortItemClickPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mTubeRoot = (KSLinearLayout) findViewById(R.id.ksad_tube_tag_filter_item_root);
        this.mTagInfo = (TextView) findViewById(R.id.search_sort_tag_filter_desc);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultSortItemClickPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
    }
}
