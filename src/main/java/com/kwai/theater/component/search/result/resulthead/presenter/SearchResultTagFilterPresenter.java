/*
 * Drives the result head's filter button, which shows either a plain icon or a badge counting the
 * selected tags, and opens SearchTagFilterDialog on tap. The current selection is kept in
 * mTagInfoList. Confirming the dialog updates the badge and posts SearchDialogTagUpdateEvent,
 * which the sort strip presenter consumes. Taps in that strip come back here as
 * SearchResultTagUpdateEvent and redraw the badge. onBind registers on EventBus and onUnbind
 * unregisters, so the two should be paired.
 */
package com.kwai.theater.component.search.result.resulthead.presenter;

import com.kwai.theater.component.search.ViewIds;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.home.widget.SearchTagFilterDialog;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.resulthead.item.sort.event.SearchDialogTagUpdateEvent;
import com.kwai.theater.component.search.result.resulthead.item.sort.event.SearchResultTagUpdateEvent;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultBaseTagPresenter;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultTagCallerContext;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultTagFilterPresenter extends SearchResultBaseTagPresenter {
    private View tagFilter;
    /**
     * Current selection, handed to the dialog as its starting state. This class only clears and
     * refills the list and never reassigns it, so the dialog and this presenter see the same
     * object.
     */
    public List<TagInfo> mTagInfoList;
    private LinearLayout tagFilterBg;
    private ImageView tagFilterIv;
    private TextView tagFilterTv;

    public SearchResultTagFilterPresenter() {
        if (PatchProxy.applyVoid(this, SearchResultTagFilterPresenter.class, "1")) {
            return;
        }
        this.mTagInfoList = new ArrayList();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultTagFilterPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // tag_filter is the tappable button. tag_filter_iv is the icon shown when nothing is
        // selected, and tag_filter_text_bg with tag_filter_tv forms the count badge shown
        // otherwise.
        this.tagFilter = findViewById(ViewIds.tag_filter);
        this.tagFilterTv = (TextView) findViewById(ViewIds.tag_filter_tv);
        this.tagFilterBg = (LinearLayout) findViewById(ViewIds.tag_filter_text_bg);
        this.tagFilterIv = (ImageView) findViewById(ViewIds.tag_filter_iv);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultTagFilterPresenter.class, "3")) {
            return;
        }
        super.onBind();
        SelectInfo selectInfo = this.mCallerContext.mTagOptions;
        if (selectInfo == null) {
            return;
        }
        if (CollectionUtils.isNullOrEmpty(selectInfo.tagInfoList)) {
            // The button is hidden when there are no options, but the code below still
            // runs. The loop then iterates a list that may be null.
            this.tagFilter.setVisibility(View.GONE);
        } else {
            this.tagFilter.setVisibility(View.VISIBLE);
        }
        // Same preselection as the sort strip: the page's searchTagId and searchTagName form a
        // probe TagInfo. At most one option equal to it is added, and only if it is not already
        // selected.
        TagInfo tagInfo = new TagInfo();
        SearchResultTagCallerContext searchResultTagCallerContext = this.mCallerContext;
        SearchResultPageParam searchResultPageParam = searchResultTagCallerContext.mPageParam;
        tagInfo.id = searchResultPageParam.searchTagId;
        tagInfo.name = searchResultPageParam.searchTagName;
        for (TagInfo option : searchResultTagCallerContext.mTagOptions.tagInfoList) {
            if (option.equals(tagInfo) && !this.mTagInfoList.contains(option)) {
                this.mTagInfoList.add(option);
                break;
            }
        }
        // For example, one matched tag hides the icon and shows the badge with text "1"; no match
        // shows the icon only.
        if (CollectionUtils.isNullOrEmpty(this.mTagInfoList)) {
            this.tagFilterIv.setVisibility(View.VISIBLE);
            this.tagFilterBg.setVisibility(View.GONE);
        } else {
            this.tagFilterIv.setVisibility(View.GONE);
            this.tagFilterTv.setText(String.valueOf(this.mTagInfoList.size()));
            this.tagFilterBg.setVisibility(View.VISIBLE);
        }
        // When mTagOptions is null the method returned earlier, so that bind never registers even
        // though onUnbind still unregisters.
        EventBus.getDefault().register(this);
        // The listener is replaced on each bind. isFastClick drops rapid repeat taps. Otherwise
        // the dialog opens with the current options and selection, and its confirm callback both
        // redraws this badge and broadcasts the chosen list.
        this.tagFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                if (ViewUtils.isFastClick()) {
                    return;
                }
                SearchTagFilterDialog.showDialog(SearchResultTagFilterPresenter.this.getActivity(), SearchResultTagFilterPresenter.this.mCallerContext.mTagOptions, SearchResultTagFilterPresenter.this.mTagInfoList, new SearchTagFilterDialog.TubeTagFilterDialogListener() {
                    @Override
                    public void onConfirmClick(List<TagInfo> selectedList) {
                        if (PatchProxy.applyVoidOneRefs(selectedList, this, getClass(), "1")) {
                            return;
                        }
                        SearchResultTagFilterPresenter.this.updateFilterView(selectedList);
                        EventBus.getDefault().post(new SearchDialogTagUpdateEvent(selectedList));
                    }
                });
                // The dialog is logged as shown right after showDialog is called, whether or not
                // the user later confirms.
                SearchResultTagFilterPresenter.this.logTagFilterDialogShow();
            }
        });
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultTagFilterPresenter.class, "7")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors the sort strip's handler. The update goes through Utils.postOnUiThread, then redraws
     * the badge from the tag list of the posted SelectInfo, which is the strip's own selection
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortTagUpdateEvent(final SearchResultTagUpdateEvent searchResultTagUpdateEvent) {
        if (PatchProxy.applyVoidOneRefs(searchResultTagUpdateEvent, this, SearchResultTagFilterPresenter.class, "5")) {
            return;
        }
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                SearchResultTagFilterPresenter.this.updateFilterView(searchResultTagUpdateEvent.getSelectInfo().tagInfoList);
            }
        });
    }

    private void logTagFilterDialogShow() {
        if (PatchProxy.applyVoid(this, SearchResultTagFilterPresenter.class, "4")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_CLASS_LANDING_PAGE").setElementName("TUBE_HALF_SCREEN_TAG_FILTER"));
    }

    /**
     * Replaces the selection rather than merging: mTagInfoList is cleared, then filled from list
     * before the empty check. A null list therefore fails in addAll with a NullPointerException.
     * For example, three tags hide the icon and show badge "3", while an empty list shows the icon
     * and hides the badge.
     */
    private void updateFilterView(List<TagInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, SearchResultTagFilterPresenter.class, "6")) {
            return;
        }
        this.mTagInfoList.clear();
        this.mTagInfoList.addAll(list);
        if (CollectionUtils.isNullOrEmpty(list)) {
            this.tagFilterIv.setVisibility(View.VISIBLE);
            this.tagFilterBg.setVisibility(View.GONE);
            return;
        }
        this.tagFilterIv.setVisibility(View.GONE);
        this.tagFilterTv.setText(String.valueOf(list.size()));
        this.tagFilterBg.setVisibility(View.VISIBLE);
    }
}
