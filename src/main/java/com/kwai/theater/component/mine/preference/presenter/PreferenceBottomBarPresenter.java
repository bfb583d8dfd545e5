/*
 * Drives the bar below the preference list: it counts selected options across the groups in the
 * model's page list, shows that count in the title, and sets the alpha and clickability of two
 * button containers. While bound, it listens on the default EventBus and refreshes on each
 * PreferenceItemSelectedEvent, including the one clearSelection posts. A click on
 * saveButtonContainer clears every flag and savedSelectedIds, and a click on clearButtonContainer
 * hands the model to PreferenceRequestManager to save. Both actions send one click report naming
 * the action and the ids in savedSelectedIds.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStringIds;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;
import com.kwai.theater.component.mine.preference.PreferenceRequestManager;
import com.kwai.theater.component.mine.preference.model.PreferenceOption;
import com.kwai.theater.component.mine.preference.model.UserPreferenceInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreferenceBottomBarPresenter extends PreferenceBasePresenter {

    /**
     * Holds the view with the clear-container id. Its clicks run clearSelection, and it takes
     * clicks only while at least one option is selected.
     */
    public ViewGroup saveButtonContainer;
    /**
     * Holds the view with the save-container id. Its clicks run saveSelection, and it takes clicks
     * only while savedSelectedIds differs from initialSelectedIds.
     */
    public ViewGroup clearButtonContainer;
    public TextView titleText;

    /**
     * Counts selected flags rather than saved ids, so two groups with 2 and 1 flagged options give
     * 3. getItems() is not null-checked here.
     */
    public final int countSelected() {
        int count = 0;
        List<UserPreferenceInfo> items = model.pageList.getItems();
        for (UserPreferenceInfo info : items) {
            for (PreferenceOption option : info.options) {
                if (option.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    private void onSaveClicked(View view) {
        clearSelection();
    }

    /**
     * Reports SAVE with the ids as they stand, then passes the model and context to
     * savePreferences.
     */
    public final void saveSelection() {
        reportResult(true);
        PreferenceRequestManager.getInstance().savePreferences(model, getContext(), null);
    }

    /**
     * Because the steps run in this order, the CLEAR report sees an already emptied
     * savedSelectedIds and sends no ids or names. The posted event makes onPreferenceSelected
     * refresh this bar.
     */
    public final void clearSelection() {
        List<UserPreferenceInfo> items = model.pageList.getItems();
        if (items != null) {
            for (UserPreferenceInfo info : items) {
                for (PreferenceOption option : info.options) {
                    option.selected = false;
                }
            }
        }
        model.savedSelectedIds.clear();
        model.recyclerAdapter.notifyDataSetChanged();
        reportResult(false);
        EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
    }

    /**
     * Names follow option order in the page list, not id order: ids [7, 3], where option 3 comes
     * first, give the names of 3 then 7.
     */
    public final void reportResult(boolean save) {
        final List<String> selectedNames = new ArrayList<>();
        List<UserPreferenceInfo> infos = model.pageList.getItems();
        for (UserPreferenceInfo info : infos) {
            for (PreferenceOption option : info.options) {
                if (model.savedSelectedIds.contains(option.id)) {
                    selectedNames.add(option.name);
                }
            }
        }
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_RESULT")
                        .setElementParams(ConanParams.create()
                                .setAction(save ? "SAVE" : "CLEAR")
                                .setPreferenceIds(model.savedSelectedIds)
                                .setPreferenceNames(selectedNames)
                                .build())
        );
    }

    private void onClearClicked(View view) {
        saveSelection();
    }

    /**
     * The event's value is never read. Each event recounts from the flags and defers the view work
     * through ThreadUtils as a DelayedTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreferenceSelected(PreferenceItemSelectedEvent event) {
        ThreadUtils.runOnUiThread(new DelayedTask() {
            @Override
            public void doTask() {
                int count = countSelected();

                // Equal id lists mean nothing has changed since the page opened, so this container
                // is dimmed to half alpha and ignores clicks.
                if (model.initialSelectedIds.equals(model.savedSelectedIds)) {
                    clearButtonContainer.setAlpha(0.5f);
                    clearButtonContainer.setClickable(false);
                } else {
                    clearButtonContainer.setAlpha(1f);
                    clearButtonContainer.setClickable(true);
                }

                String text = getContext().getString(MineStringIds.preference_selected_label);
                // A label L with 3 selected reads L(3); with none selected, it reads just L.
                if (count == 0) {
                    titleText.setText(text);
                } else {
                    titleText.setText(text + "(" + count + ")");
                }

                if (count == 0) {
                    saveButtonContainer.setAlpha(0.5f);
                    saveButtonContainer.setClickable(false);
                } else {
                    saveButtonContainer.setAlpha(1f);
                    saveButtonContainer.setClickable(true);
                }
            }
        });
    }

    /**
     * onUnbind unregisters, so the subscription lasts only while bound.
     */
    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        saveButtonContainer = findViewById(MineIds.preference_clear_container);
        clearButtonContainer = findViewById(MineIds.preference_save_container);
        titleText = findViewById(MineIds.preference_selected_text);

        ViewGroup.LayoutParams slp = saveButtonContainer.getLayoutParams();
        ViewGroup.LayoutParams clp = clearButtonContainer.getLayoutParams();
        // Both containers split the screen width left after 44dp and are 48dp high. A 1080 px
        // screen at density 3 gives (1080 - 132) / 2 = 474 px each.
        int w = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dip2px(getContext(), 44.0f)) / 2;
        slp.width = w;
        slp.height = ScreenUtils.dip2px(getContext(), 48.0f);
        saveButtonContainer.setLayoutParams(slp);
        clp.width = w;
        clp.height = ScreenUtils.dip2px(getContext(), 48.0f);
        clearButtonContainer.setLayoutParams(clp);
        saveButtonContainer.setOnClickListener(this::onSaveClicked);
        clearButtonContainer.setOnClickListener(this::onClearClicked);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
