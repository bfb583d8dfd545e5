/*
 * Shows one horizontal row of filter tags for a search result, with a leading header view for the
 * default tag name. onCreate wires a SearchCommonTagAdapter into a header and footer adapter on
 * the given RecyclerView. onBind either hides the row or fills it from getSelectInfo(), resetting
 * spacing and selection and adding the header. Taps on the header or on an item reach onClickItem,
 * which builds a new SelectInfo holding at most the tapped tag, logs the click and posts an update
 * event on the default EventBus.
 */
package com.kwai.theater.component.search.result.resulthead.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerHeaderFooterAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.resulthead.event.SearchResultCommonTagUpdateEvent;
import com.kwai.theater.component.search.result.resulthead.item.common.SearchCommonTagAdapter;
import com.kwai.theater.component.search.result.resulthead.item.common.listener.OnItemClick;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SearchResultCommonTagPresenter extends SearchResultBaseTagPresenter implements OnItemClick {
    public SearchCommonTagAdapter mAdapter;
    private RecyclerHeaderFooterAdapter mHeaderFooterAdapter;
    private TextView mHeaderView;
    public RecyclerView mRecyclerView;

    private SearchResultCommonTagPresenter() {
    }

    public SearchResultCommonTagPresenter(RecyclerView recyclerView) {
        if (PatchProxy.applyVoidOneRefs(recyclerView, this, SearchResultCommonTagPresenter.class, "1")) {
            return;
        }
        this.mRecyclerView = recyclerView;
    }

    private void logBtnClick(String filterName) {
        if (PatchProxy.applyVoidOneRefs(filterName, this, SearchResultCommonTagPresenter.class, "7")) {
            return;
        }
        // Logs a click on the tag filter element, with the filter id from getSelectInfo() and the
        // given name as parameters.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_CLASS_LANDING_PAGE").setElementName("TUBE_TAG_FILTER").setElementParams(ConanLogExpParam.obtain().setFilterType(getSelectInfo().id).setFilterName(filterName).build()));
    }

    public SelectInfo getSelectInfo() {
        Object result = PatchProxy.apply(this, SearchResultCommonTagPresenter.class, "4");
        // Returns the PatchProxy result when one is given; otherwise a new SelectInfo is built on
        // each call.
        return result != PatchProxyResult.class ? (SelectInfo) result : new SelectInfo();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultCommonTagPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // 22dp converted to pixels for the screen density, used as spacing in the decoration
        // below.
        int dip2px = ViewUtils.dip2px(getContext(), 22.0f);
        // The row is hidden when there is no select info, or when there are no tags but a default
        // name is set.
        if (getSelectInfo() == null || (CollectionUtils.isEmpty(getSelectInfo().tagInfoList) && !TextUtils.isEmpty(getSelectInfo().defaultTagName))) {
            this.mRecyclerView.setVisibility(View.GONE);
            return;
        }
        // A null tag list becomes empty so that size() and setList below get a list.
        if (getSelectInfo().tagInfoList == null) {
            getSelectInfo().tagInfoList = new ArrayList();
        }
        this.mRecyclerView.setVisibility(View.VISIBLE);
        // Leading offset is 0 when there is no default name. Earlier decorations are removed
        // first, so binding the row again does not add up spacing.
        while (this.mRecyclerView.getItemDecorationCount() > 0) {
            this.mRecyclerView.removeItemDecorationAt(0);
        }
        this.mRecyclerView.addItemDecoration(new PhotoItemDecoration(getSelectInfo().tagInfoList.size(), dip2px, 0, TextUtils.isEmpty(getSelectInfo().defaultTagName) ? 0 : dip2px));
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tag_header_item, (ViewGroup) null);
        // -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height.
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        TextView textView = (TextView) viewGroup.findViewById(R.id.name);
        this.mHeaderView = textView;
        textView.setText(getSelectInfo().defaultTagName);
        // The header starts selected and the adapter's selection is cleared, so each bind shows
        // the default option as chosen.
        this.mHeaderView.setSelected(true);
        this.mAdapter.clearSelect();
        this.mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Tapping the header while it is already selected does nothing, so no repeat event
                // is posted.
                if (PatchProxy.applyVoidOneRefs(view, this, this.getClass(), "1") || SearchResultCommonTagPresenter.this.mHeaderView.isSelected()) {
                    return;
                }
                SearchResultCommonTagPresenter.this.mAdapter.clearSelect();
                SearchResultCommonTagPresenter.this.mHeaderView.setSelected(true);
                // null tells onClickItem that the header, not a tag, was tapped.
                SearchResultCommonTagPresenter.this.onClickItem(null);
            }
        });
        // Each bind adds another header view to the header adapter.
        this.mHeaderFooterAdapter.addHeaderView(viewGroup);
        this.mAdapter.setList(getSelectInfo().tagInfoList);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override // com.kwai.theater.component.search.result.resulthead.item.common.listener.OnItemClick
    public void onClickItem(TagInfo tagInfo) {
        // Also returns when getSelectInfo() is null.
        if (PatchProxy.applyVoidOneRefs(tagInfo, this, SearchResultCommonTagPresenter.class, "6") || getSelectInfo() == null) {
            return;
        }
        // Builds a fresh SelectInfo instead of changing the current one, copying the name, default
        // name and id. Its tag list holds only the tapped tag, or is empty when the header was
        // tapped.
        SelectInfo selectInfo = new SelectInfo();
        selectInfo.selectName = getSelectInfo().selectName;
        selectInfo.defaultTagName = getSelectInfo().defaultTagName;
        selectInfo.id = getSelectInfo().id;
        selectInfo.tagInfoList = new ArrayList();
        if (tagInfo != null) {
            selectInfo.tagInfoList.add(tagInfo);
            // Choosing an item takes the selection away from the header.
            if (this.mHeaderView.isSelected()) {
                this.mHeaderView.setSelected(false);
            }
            logBtnClick(tagInfo.name);
        } else {
            // For the header, the click log uses the default tag name.
            logBtnClick(selectInfo.defaultTagName);
        }
        // The event carries the filter id and the new single-tag selection.
        EventBus.getDefault().post(new SearchResultCommonTagUpdateEvent(getSelectInfo().id, selectInfo));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultCommonTagPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // The adapter gets this presenter as its OnItemClick, so item taps reach onClickItem.
        SearchCommonTagAdapter searchCommonTagAdapter = new SearchCommonTagAdapter(this.mRecyclerView, this);
        this.mAdapter = searchCommonTagAdapter;
        RecyclerHeaderFooterAdapter recyclerHeaderFooterAdapter = new RecyclerHeaderFooterAdapter(searchCommonTagAdapter);
        this.mHeaderFooterAdapter = recyclerHeaderFooterAdapter;
        this.mRecyclerView.setAdapter(recyclerHeaderFooterAdapter);
        // 0 is horizontal orientation and false means not reversed.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultCommonTagPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
    }
}
