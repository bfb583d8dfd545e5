/*
 * Drives the bottom clear and save buttons of the preference page. onCreate sizes both buttons to
 * half the spare screen width and wires their clicks, and the presenter stays on the EventBus
 * between onBind and onUnbind. Each PreferenceItemSelectedEvent re-evaluates both buttons from the
 * shared PreferenceModel: save is enabled only when selectedIds differs from savedIds, and clear
 * only when some option is selected. Clear and save both send a conan click report built from
 * selectedIds.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;
import com.kwai.theater.component.mine.preference.PreferenceRequestManager;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the clear and save buttons and refreshes their state on every PreferenceItemSelectedEvent.
 */
public class PreferenceButtonsPresenter extends PreferencePresenter {
    public ViewGroup clearButton;
    public ViewGroup saveButton;
    public TextView saveLabel;

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clearButton = (ViewGroup) findViewById(MineIds.preferenceClearButton);
        saveButton = (ViewGroup) findViewById(MineIds.preferenceSaveButton);
        saveLabel = (TextView) findViewById(MineIds.preferenceSaveText);
        // Both buttons share one row: each gets the screen width minus dp2px(44), halved, and a
        // fixed dp2px(48) height; for example, a 1080 px screen with dp2px(44) = 132 gives 474 px
        // each.
        final ViewGroup.LayoutParams clearParams = clearButton.getLayoutParams();
        clearParams.width =
                (ViewUtils2.getScreenWidth(getContext()) - ViewUtils2.dp2px(getContext(), 44f)) / 2;
        clearParams.height = ViewUtils2.dp2px(getContext(), 48f);
        clearButton.setLayoutParams(clearParams);
        final ViewGroup.LayoutParams saveParams = saveButton.getLayoutParams();
        saveParams.width = clearParams.width;
        saveParams.height = ViewUtils2.dp2px(getContext(), 48f);
        saveButton.setLayoutParams(saveParams);
        clearButton.setOnClickListener(this::onClearClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    private void onClearClicked(View view) {
        clearSelection();
    }

    private void onSaveClicked(View view) {
        saveSelection();
    }

    /**
     * Counts selected flags across every group, which is the number the save label shows; pageList
     * must already hold items when this runs.
     */
    public final int countSelectedOptions() {
        int cnt = 0;
        for (UserPreferenceInfo info : preferenceState.pageList.getItems()) {
            for (PreferenceOption option : info.options) {
                if (option.selected) {
                    ++cnt;
                }
            }
        }
        return cnt;
    }

    /**
     * Reports first, then hands the shared state to the request manager with no callback, so this
     * presenter does not react to the save's outcome.
     */
    public final void saveSelection() {
        reportSelection(true);
        PreferenceRequestManager.getInstance().savePreferences(preferenceState, getContext(), null);
    }

    /**
     * Resets every option's selected flag and the id list, then redraws the rows so the tags lose
     * their selected look.
     */
    public final void clearSelection() {
        final List<UserPreferenceInfo> items = preferenceState.pageList.getItems();
        if (items != null) {
            for (UserPreferenceInfo item : items) {
                for (PreferenceOption option : item.options) {
                    option.selected = false;
                }
            }
        }
        preferenceState.selectedIds.clear();
        preferenceState.adapter.notifyDataSetChanged();
        // The report is built after the reset, so its id and name lists reflect the cleared state;
        // the posted event then refreshes both buttons.
        reportSelection(false);
        EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
    }

    /**
     * isSave picks the page source that is sent: SAVE for the save button and CLEAR for the clear
     * button.
     */
    public final void reportSelection(boolean isSave) {
        // Collect preference names for conan stats.
        final List<String> preferenceList = new ArrayList<>();
        for (UserPreferenceInfo info : preferenceState.pageList.getItems()) {
            for (PreferenceOption option : info.options) {
                // Names are gathered in page order by testing each option's id against
                // selectedIds, while the index list is sent in selectedIds' own order.
                if (preferenceState.selectedIds.contains(option.id)) {
                    preferenceList.add(option.name);
                }
            }
        }
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_RESULT")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setPageSource(isSave ? "SAVE" : "CLEAR")
                                        .setIndexList(preferenceState.selectedIds)
                                        .setWeightList(preferenceList)
                                        .toJsonString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreferenceSelected(final PreferenceItemSelectedEvent event) {
        ThreadUtils.runOnUiThread(
                new TaskRunnable() {
                    @Override
                    public void doTask() {
                        final int countSelected = countSelectedOptions();
                        // equals is order-sensitive, so the same ids in a different order would
                        // still enable save; the shared collect order in PreferenceModel keeps
                        // both lists aligned. In the alternate style, only the clickable and
                        // selected states change, not the alpha.
                        if (preferenceState.savedIds.equals(preferenceState.selectedIds)) {
                            if (!ThemeUtils.isAlternateStyle()) {
                                saveButton.setAlpha(0.5f);
                            }
                            saveButton.setClickable(false);
                            saveButton.setSelected(false);
                            saveLabel.setSelected(false);
                        } else {
                            if (!ThemeUtils.isAlternateStyle()) {
                                saveButton.setAlpha(1f);
                            }
                            saveButton.setClickable(true);
                            saveButton.setSelected(true);
                            saveLabel.setSelected(true);
                        }
                        // The label shows the count only when it is nonzero; for example, three
                        // selected options give the save string followed by (3).
                        String save = getContext().getString(MineStrings.preferenceSave);
                        if (countSelected == 0) {
                            saveLabel.setText(save);
                        } else {
                            saveLabel.setText(save + "(" + countSelected + ")");
                        }
                        // Clear is enabled exactly when at least one option is selected, and it
                        // uses the same alpha rule as save.
                        if (countSelected == 0) {
                            if (!ThemeUtils.isAlternateStyle()) {
                                clearButton.setAlpha(0.5f);
                            }
                            clearButton.setSelected(false);
                            clearButton.setClickable(false);
                        } else {
                            if (!ThemeUtils.isAlternateStyle()) {
                                clearButton.setAlpha(1f);
                            }
                            clearButton.setSelected(true);
                            clearButton.setClickable(true);
                        }
                    }
                });
    }
}
