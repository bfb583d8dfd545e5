/*
 * Builds and drives a horizontal tag-filter bar above the tube recommendation feed. A page-list
 * observer waits for a load whose latest response has a first select group with tags. It then
 * shows the bar, builds the tag adapter through initFilterView and buildTagList, and clears
 * needsTagRefresh so the bar is built once. Tapping the bar opens a dialog seeded with
 * selectInfoList and feedView.pageIndexes. Confirming replaces pageIndexes, fires TagFilterManager
 * listeners so the adapter redraws, and maps the chosen ids back into per-group lists on feedView
 * for a click report.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.kwai.theater.component.base.pagelist.PageListListener;
import com.kwai.theater.component.base.pagelist.PageListListenerAdapter;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagFilterAdapter;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagFilterDialog;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagFilterManager;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.BubbleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TubeTagFilterPresenter extends TubePresenter {
    // 默认标签名称
    public static final String[] defaultTagNames = {"新剧"};

    // 视图组件
    public View tabView;
    public TextView filterTitle;
    public LinearLayout filterLayout;
    public KsRecyclerView tagRecyclerView;
    public TagFilterAdapter tagAdapter;
    public BubbleView bubbleView;
    public KSFrameLayout filterContainer;

    // 数据
    public List<SelectInfo> selectInfoList;

    // 状态标志
    public boolean needsTagRefresh = true;

    @Override
    public void initViews() {
        super.initViews();
        // tabView is looked up by the same id as the container in initFilterView, so hiding
        // tabView hides the whole filter bar.
        tabView = findViewById(FeedResIds.ksad_tube_tag_filter_view);
        bubbleView = (BubbleView) findViewById(FeedResIds.ksad_tube_error_tip_view);
    }

    @Override
    public void onBind() {
        super.onBind();

        feedView.pageList.registerObserver(pageListListener);
        // Hands feedView the bubble view found in initViews; it is null if initViews has not run
        // first.
        feedView.bubbleView = bubbleView;

        // TagFilterManager is a singleton, so this listener must be removed in onUnbind.
        TagFilterManager.getInstance().addListener(tagChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        feedView.pageList.unregisterObserver(pageListListener);

        TagFilterManager.getInstance().removeListener(tagChangeListener);
    }

    public final PageListListener pageListListener = new PageListListenerAdapter() {
        @Override
        public void onError(boolean isEmpty, int errorCode, String errorMsg) {
            super.onError(isEmpty, errorCode, errorMsg);
            // Before the bar is built, a load error hides it; once needsTagRefresh is false, later
            // errors leave the bar as it is.
            if (needsTagRefresh) {
                tabView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinishLoading(boolean hasError, boolean isLoading) {
            super.onFinishLoading(hasError, isLoading);

            // The setup below runs only when hasError is true and the bar has not been built yet.
            if (!hasError) {
                return;
            }

            if (!needsTagRefresh) {
                return;
            }

            // With no feed items there is nothing to filter, so the bar stays hidden and the latch
            // stays set.
            if (feedView.adapter.isEmpty()) {
                tabView.setVisibility(View.GONE);
                return;
            }

            RecFeedResultData resultData = feedView.pageList.getLatestResponse();
            if (resultData != null) {
                selectInfoList = resultData.selectInfo;
                // The bar needs the first select group to hold tags. If it does not, the method
                // returns without clearing needsTagRefresh, so the next qualifying load tries
                // again.
                if (CollectionUtils3.isEmpty(selectInfoList)
                        || CollectionUtils3.isEmpty(selectInfoList.get(0).tagInfoList)) {
                    return;
                }

                tabView.setVisibility(View.VISIBLE);
                initFilterView();
                // One-shot latch: later loads skip the rebuild, so the adapter and the user's tag
                // state are kept.
                needsTagRefresh = false;
            }
        }
    };

    public TagFilterManager.TagFilterListener tagChangeListener = new TagFilterManager.TagFilterListener() {
        @Override
        public void onChanged() {
            // tagAdapter is null until initFilterView runs, so change notifications before the bar
            // exists are dropped.
            if (tagAdapter != null) {
                tagAdapter.notifyDataSetChanged();
            }
        }
    };

    public final void initFilterView() {
        View container = findViewById(FeedResIds.ksad_tube_tag_filter_view);

        filterContainer = (KSFrameLayout) container.findViewById(FeedResIds.ksad_tube_tag_filter_container);
        // Rounds the container's corners by 8dp, converted to pixels for the current screen
        // density.
        filterContainer.setRadius(ViewUtils2.dip2px(getContext(), 8.0f));
        filterContainer.setVisibility(View.VISIBLE);
        filterContainer.setOnClickListener(filterClickListener);

        filterLayout = (LinearLayout) findViewById(FeedResIds.ksad_tube_tag_filter_layout);
        filterTitle = (TextView) findViewById(FeedResIds.ksad_tube_tag_filter_title);

        // createFromAsset throws when the font asset cannot be loaded; the catch leaves the title
        // in its default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/din.ttf");
            filterTitle.setTypeface(typeface);
        } catch (Throwable ignored) {
        }

        // Both the container and the title layout open the same dialog.
        filterLayout.setOnClickListener(filterClickListener);

        tagRecyclerView = (KsRecyclerView) container.findViewById(FeedResIds.ksad_tube_tag_filter_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);

        // buildTagList reads selectInfoList, so that field must already be set, as it is in
        // onFinishLoading before this call.
        tagAdapter = new TagFilterAdapter(feedView.fragment, tagRecyclerView, feedView, buildTagList());
        tagRecyclerView.setAdapter(tagAdapter);
    }

    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TagFilterDialog.show(
                    getActivity(),
                    selectInfoList,
                    feedView.pageIndexes,
                    new TagFilterDialog.TagSelectCallback() {
                        @Override
                        public void onTagsSelected(List<Integer> selectedTagIds) {
                            // pageIndexes is replaced before listeners fire, so the adapter
                            // redraws against the new selection. reportFilterConfirm then rebuilds
                            // the per-group lists from it.
                            feedView.pageIndexes = selectedTagIds;
                            TagFilterManager.getInstance().notifyListeners();
                            reportFilterConfirm();
                        }
                    }
            );
            // These two reports fire on every tap, whether or not the dialog is later confirmed.
            reportFilterShow();
            reportPullDownEvent();
        }
    };

    /**
     * Builds the bar's tags: a leading 全部 entry, then any default-named tags from a first group
     * with id 100, then all tags of the group with id 1. Example: groups [id 100: A, 新剧] and [id
     * 1: X, Y] give [全部, 新剧, X, Y].
     */
    public final List<TagInfo> buildTagList() {
        List<TagInfo> tagList = new ArrayList<>();

        // Empty input returns an empty list without the 全部 entry.
        if (selectInfoList.isEmpty()) {
            return tagList;
        }

        // Tags are matched by name in defaultTagNames order. A group holding two tags with the
        // same default name contributes both.
        if (selectInfoList.get(0).id == 100) {
            SelectInfo defaultInfo = selectInfoList.get(0);
            for (String defaultTagName : defaultTagNames) {
                for (TagInfo tagInfo : defaultInfo.tagInfoList) {
                    if (TextUtils.equals(tagInfo.name, defaultTagName)) {
                        tagList.add(tagInfo);
                    }
                }
            }
            // If the id-100 group is the only group, there is no id-1 group to append. The loop
            // below skips the first group because its id is 100.
            if (selectInfoList.size() > 1) {
                for (SelectInfo selectInfo : selectInfoList) {
                    if (selectInfo.id == 1) {
                        tagList.addAll(selectInfo.tagInfoList);
                        break;
                    }
                }
            }
        } else {
            for (SelectInfo selectInfo : selectInfoList) {
                if (selectInfo.id == 1) {
                    tagList.addAll(selectInfo.tagInfoList);
                    break;
                }
            }
        }

        // The synthetic 全部 tag with id 5000 is inserted at index 0, ahead of every collected tag.
        TagInfo defaultTagInfo = new TagInfo();
        defaultTagInfo.name = "全部";
        defaultTagInfo.id = 5000;
        tagList.add(0, defaultTagInfo);
        return tagList;
    }

    /**
     * Routes one selected tag into a pair of feedView lists chosen by its group id: the tag id
     * goes into a types list and its name into a params or tags list. Group ids other than 1, 2,
     * 3, 4 and 100 add nothing.
     */
    public final void addSelectedTag(int selectId, int tagId, String tagName) {
        switch (selectId) {
            case 1:
                feedView.sourceTypes.add(tagId);
                feedView.pageParams.add(tagName);
                break;
            case 2:
                feedView.styleTypes.add(tagId);
                feedView.sourceParams.add(tagName);
                break;
            case 3:
                feedView.adTypes.add(tagId);
                feedView.styleParams.add(tagName);
                break;
            case 4:
                feedView.extraTypes.add(tagId);
                feedView.adParams.add(tagName);
                break;
            case 100:
                feedView.sceneTypes.add(tagId);
                feedView.pageTags.add(tagName);
                break;
        }
    }

    public final void resetAndCollectSelection() {
        feedView.sceneTypes.clear();
        feedView.pageTags.clear();

        feedView.sourceTypes.clear();
        feedView.pageParams.clear();

        feedView.styleTypes.clear();
        feedView.sourceParams.clear();

        feedView.adTypes.clear();
        feedView.styleParams.clear();

        feedView.extraTypes.clear();
        feedView.adParams.clear();

        // With no selected ids, all ten lists stay empty after the clears.
        if (feedView.pageIndexes.size() == 0) {
            return;
        }

        // Checks every tag of every group in the latest response, and each tag whose id is in
        // pageIndexes is added under its group. Example: pageIndexes [7] and group 2 holding tag 7
        // named X give styleTypes [7] and sourceParams [X].
        for (SelectInfo selectInfo : feedView.pageList.getLatestResponse().selectInfo) {
            for (TagInfo tagInfo : selectInfo.tagInfoList) {
                if (feedView.pageIndexes.contains(tagInfo.id)) {
                    addSelectedTag(selectInfo.id, tagInfo.id, tagInfo.name);
                }
            }
        }
    }

    public final void reportPullDownEvent() {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setPageParams("TUBE_HOME_RECO")
                        .setElementName("TUBE_PULL_DOWN")
        );
    }

    public final void reportFilterConfirm() {
        // Runs first so the report carries lists rebuilt from the pageIndexes that was just
        // confirmed.
        resetAndCollectSelection();
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_FILTER_CONFIRM")
                        .setElementParams(
                                ConanRequestParams.builder()
                                        .setSceneTypes(feedView.sceneTypes)
                                        .setPageTags(feedView.pageTags)
                                        .setSourceTypes(feedView.sourceTypes)
                                        .setPageParams(feedView.pageParams)
                                        .setStyleTypes(feedView.styleTypes)
                                        .setSourceParams(feedView.sourceParams)
                                        .setAdTypes(feedView.adTypes)
                                        .setStyleParams(feedView.styleParams)
                                        .setExtraTypes(feedView.extraTypes)
                                        .setAdParams(feedView.adParams)
                                        .build()
                        )
        );
    }

    public final void reportFilterShow() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HOME_RECO")
                        .setElementName("TUBE_HALF_SCREEN_TAG_FILTER")
        );
    }
}
