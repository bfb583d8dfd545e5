/*
 * Guards leaving the preference page. Back presses, through a handler registered on the shared
 * fragment between onBind and onUnbind, and taps on the close icon both call showExitConfirm. With
 * no change since the snapshot, it finishes the activity at once. Otherwise it shows a confirm
 * dialog: the positive choice saves and finishes only on success, and the negative choice finishes
 * without saving. Each path sends conan show or click reports with the selected ids and their
 * names.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kwai.theater.component.base.favorite.FavoriteCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDialogButtonIds;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineStrings;
import com.kwai.theater.component.mine.preference.PreferenceRequestManager;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.proxy.back.BackPressHandler;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class PreferenceExitPresenter extends PreferencePresenter {
    public ImageView closeButton;
    /**
     * Set when the dialog's save starts and cleared on the save's error or success, and in
     * onDestroy; while it is set, showExitConfirm returns early, so back presses are ignored
     * instead of opening the dialog again.
     */
    public boolean saveInProgress;
    /**
     * Kept in a field so that the same instance is added in onBind and removed in onUnbind.
     */
    public BackPressHandler backHandler = this::handleBackPressed;

    @Override
    public void onBind() {
        super.onBind();
        preferenceState.backPressHandler.addBackPressable(backHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeButton = (ImageView) findViewById(MineIds.preferenceCloseButton);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveInProgress = false;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        preferenceState.backPressHandler.removeBackPressable(backHandler);
    }

    /**
     * Always returns true after starting the exit flow, even when that flow finishes the activity.
     */
    private boolean handleBackPressed() {
        showExitConfirm();
        return true;
    }

    private void onCloseClicked(View view) {
        showExitConfirm();
    }

    public final void showExitConfirm() {
        // List.equals compares order as well as contents; matching lists mean there is nothing to
        // save, and getActivity is checked for null before finishing.
        if (preferenceState.savedIds.equals(preferenceState.selectedIds)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // A save started from an earlier dialog is still running, and its callback decides whether
        // the page closes.
        if (saveInProgress) {
            return;
        }
        // Collect preference names for conan stats.
        final List<String> preferenceList = new ArrayList<>();
        // Built once here and captured by both dialog listeners, so the reports carry the names
        // that were selected when the dialog opened.
        for (UserPreferenceInfo info : preferenceState.pageList.getItems()) {
            for (PreferenceOption option : info.options) {
                if (preferenceState.selectedIds.contains(option.id)) {
                    preferenceList.add(option.name);
                }
            }
        }
        reportConfirmShown();
        // The dialog style follows the theme, its backdrop is a half-transparent black, and it is
        // marked cancelable.
        KSCenterDialog.applyStyle(
                        ThemeUtils.isAlternateStyle()
                                ? MineDialogButtonIds.alternateStyle
                                : MineDialogButtonIds.defaultStyle,
                        new PopupBuilder(getActivity(), "saveChange"))
                .setTitle("要保存看剧偏好吗？")
                .setPositiveText(getContext().getString(MineStrings.preferenceDialogPositive))
                .setNegativeText(getContext().getString(MineStrings.preferenceDialogNegative))
                .setPositiveListener((dialog, view) -> saveAndExit(preferenceList, dialog, view))
                .setNegativeListener((dialog, view) -> giveUpAndExit(preferenceList, dialog, view))
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .setCancelable(true)
                .show();
    }

    private void saveAndExit(List<String> preferenceList, PopupDialog dialog, View view) {
        // The flag is set before the request so that a back press during the save is ignored; both
        // reports go out before the request, whatever its result.
        saveInProgress = true;
        reportConfirmResult(true, preferenceList);
        reportExitResult(preferenceList);
        PreferenceRequestManager.getInstance()
                .savePreferences(
                        preferenceState,
                        getContext(),
                        new FavoriteCallback() {
                            @Override
                            public void onError(int code, String message) {
                                // On error the flag is cleared and the page stays open, so the
                                // next back press or close tap shows the dialog again; on success
                                // the page closes.
                                saveInProgress = false;
                            }

                            @Override
                            public void onSuccess() {
                                saveInProgress = false;
                                getActivity().finish();
                            }
                        });
    }

    /**
     * Discards the changes: reports GIVE_UP and EXIT, then finishes without sending a save or
     * touching savedIds.
     */
    private void giveUpAndExit(List<String> preferenceList, PopupDialog dialog, View view) {
        reportConfirmResult(false, preferenceList);
        reportExitResult(preferenceList);
        getActivity().finish();
    }

    public final void reportConfirmShown() {
        ConanReporter.reportShow(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_CONFIRM_POPUP"));
    }

    public final void reportConfirmResult(boolean isSave, List<String> preferenceList) {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_CONFIRM_POPUP")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setPageSource(isSave ? "SAVE" : "GIVE_UP")
                                        .setIndexList(preferenceState.selectedIds)
                                        .setWeightList(preferenceList)
                                        .toJsonString()));
    }

    /**
     * Sent with page source EXIT by both dialog choices, alongside the confirm-result report.
     */
    public final void reportExitResult(List<String> preferenceList) {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_RESULT")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setPageSource("EXIT")
                                        .setIndexList(preferenceState.selectedIds)
                                        .setWeightList(preferenceList)
                                        .toJsonString()));
    }
}
