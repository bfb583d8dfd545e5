/*
 * Handles taps on a tag filter item, toggling it as the single selected tag. A tap reports the
 * click, then either clears the selection or replaces it with this tag's id and posts a
 * TagSelectEvent. It then rebuilds the feed view's sourceTypes and pageParams from the selection
 * and calls notifyListeners on TagFilterManager. Only the tapped view's selected and bold state is
 * changed here.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter;

import android.view.View;
import android.widget.TextView;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagFilterManager;
import com.kwai.theater.component.recfeed.tube.tagFilter.TagSelectEvent;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TagFilterItem;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TagFilterSelectPresenter extends TagFilterItem {
    public KSLinearLayout container;
    public TextView label;

    @Override
    public void onCreate() {
        super.onCreate();
        label = (TextView) findViewById(FeedResIds.tagFilterName);
        container = (KSLinearLayout) findViewById(FeedResIds.tagFilterLayout);
    }

    @Override
    public void onBind() {
        super.onBind();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportTagElement();
                // This is the live list in the feed view, so clearing it or adding to it changes
                // the shared selection directly.
                List<Integer> selectedIds = holder.filterState.pageIndexes;

                int tagId = holder.data.id;
                // Tapping the selected tag again deselects it and leaves the list empty; tapping
                // any other tag replaces the selection, so at most one id is kept.
                if (selectedIds.contains(tagId)) {
                    clearSelectedIds();
                    selectedIds.clear();
                    v.setSelected(false);
                    label.getPaint().setFakeBoldText(false);
                } else {
                    selectedIds.clear();
                    selectedIds.add(tagId);
                    TagSelectEvent event = new TagSelectEvent();
                    event.tagId = tagId;
                    EventBus.getDefault().post(event);
                    v.setSelected(true);
                    label.getPaint().setFakeBoldText(true);
                }
                updateSelectedTags(selectedIds);
                TagFilterManager.getInstance().notifyListeners();
            }
        });
    }

    public final void clearSelectedIds() {
        holder.filterState.pageIndexes.clear();
    }

    public final void updateSelectedTags(List<Integer> selectedIds) {
        // Assigns the same list object, so sourceTypes and pageIndexes share their contents after
        // a tap.
        holder.filterState.sourceTypes = selectedIds;
        holder.filterState.pageParams.clear();
        // Collect the names of all tags whose ids are selected
        for (SelectInfo selectInfo : holder.filterState.filterData.getData().selectInfo) {
            for (TagInfo tagInfo : selectInfo.tagInfoList) {
                // Every group is scanned, so a tag id that appears in several groups adds its name
                // once per occurrence; an empty selection leaves pageParams empty.
                if (selectedIds.contains(tagInfo.id)) {
                    holder.filterState.pageParams.add(tagInfo.name);
                }
            }
        }
    }

    public final void reportTagElement() {
        TagInfo info = holder.data;
        // The tag id is sent as the duration field and the 1-based position as the end time; for
        // example, position 0 is reported as 1.
        ConanReporter.reportClick(
                (ClickMetaData.obtain()
                                .setPageName("TUBE_HOME_RECO")
                                .setElementName("TUBE_TAG_FILTER")
                                .setElementParams(
                                        (ConanRequestParams.create()
                                                .setSourceName(info.name)
                                                .setDuration(info.id)
                                                .setEndTime(holder.position + 1))
                                                .toJsonString())));
    }
}
