/*
 * Handles leaving the preference page from both the back icon and the system back key. If the
 * current selection equals the snapshot, the activity just finishes. Otherwise a dialog offers to
 * save through PreferenceRequestManager or to discard, and logs its display and each button click.
 * mIsRequesting stops a second request while a save is running. The back handler is added to the
 * fragment in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.preference.PreferenceRequestManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class PreferenceBackPresenter extends PreferenceBasePresenter {

    /**
     * Returns true once handleBackClick has run, so the dialog path decides whether the page
     * closes.
     */
    private BackPressable mBackPressable;
    private ImageView bckImageView;

    /**
     * Set when Save is tapped and cleared on error, on success or in onDestroy; while it is true,
     * back presses with unsaved changes do nothing.
     */
    private boolean mIsRequesting;

    public PreferenceBackPresenter() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "1")) {
            return;
        }
        this.mBackPressable =
                () -> {
                    handleBackClick();
                    return true;
                };
    }

    private void handleBackClick() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "5")) {
            return;
        }
        // List.equals compares element by element in order: [1, 3] against [1, 3] finishes the
        // activity, while [1, 3] against [1] goes on to the dialog.
        if (this.mCallerContext.mOriginSelectedList.equals(
                this.mCallerContext.mPreferenceSelectedList)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Checked only after a change is found, so a back press during a save neither exits nor
        // opens another dialog.
        if (mIsRequesting) {
            return;
        }
        // Names are gathered once, when the dialog opens, by matching current ids against every
        // option, so both buttons log the same names.
        List list = new ArrayList<>();
        for (UserPreferenceCategory userPreferenceCategory :
                this.mCallerContext.mPageList.getItems()) {
            for (UserPreferenceOption userPreferenceOption : userPreferenceCategory.options) {
                if (this.mCallerContext.mPreferenceSelectedList.contains(userPreferenceOption.id)) {
                    list.add(userPreferenceOption.name);
                }
            }
        }
        // The display event is logged before the dialog is built and shown.
        logDialogShow();
        KSCenterDialog.Companion.applyStyle(
                        R.style.style_alertdialog_standard,
                        new KwaiDialogBuilder(getActivity(), "saveChange"))
                .setTitleText("要保存看剧偏好吗？")
                .setPositiveText(getContext().getString(R.string.dialog_preference_confirm))
                .setNegativeText(getContext().getString(R.string.dialog_preference_cancel))
                .onPositive(
                        (dialog, view) -> {
                            // Set before the request starts so back presses made while it runs are
                            // ignored.
                            this.mIsRequesting = true;
                            logDialogClick(true, list);
                            logButtonClick(list);
                            PreferenceRequestManager.getInstance()
                                    .savePreference(
                                            this.mCallerContext,
                                            getContext(),
                                            new FavoriteRequestListener() {
                                                @Override
                                                public void onError(int i2, String str) {
                                                    if (PatchProxy.applyVoidIntObject(
                                                            getClass(),
                                                            "2",
                                                            this,
                                                            i2,
                                                            str)) {
                                                        return;
                                                    }
                                                    // On error the page stays open and the flag is
                                                    // cleared, so the next back press shows the dialog
                                                    // again.
                                                    PreferenceBackPresenter.this.mIsRequesting =
                                                            false;
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    if (PatchProxy.applyVoid(
                                                            this, getClass(), "1")) {
                                                        return;
                                                    }
                                                    PreferenceBackPresenter.this.mIsRequesting =
                                                            false;
                                                    // The page closes only after the save succeeds.
                                                    PreferenceBackPresenter.this
                                                            .getActivity()
                                                            .finish();
                                                }
                                            });
                        })
                .onNegative(
                        (dialog, view) -> {
                            // Discarding logs both events, then finishes without sending anything.
                            logDialogClick(false, list);
                            logButtonClick(list);
                            getActivity().finish();
                        })
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Logs an EXIT result with the current ids and the given names; both dialog buttons call it
     * after logDialogClick.
     */
    private void logButtonClick(List<String> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, PreferenceBackPresenter.class, "8")) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_RESULT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setButtonName("EXIT")
                                        .setTubeTagIdList(
                                                this.mCallerContext.mPreferenceSelectedList)
                                        .setTubeTagNameList(list)
                                        .build()));
    }

    /**
     * z selects the button name: true logs SAVE, false logs GIVE_UP.
     */
    private void logDialogClick(boolean z, List<String> list) {
        if (PatchProxy.applyVoidBooleanObject(
                PreferenceBackPresenter.class, "6", this, z, list)) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_CONFIRM_POPUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setButtonName(z ? "SAVE" : "GIVE_UP")
                                        .setTubeTagIdList(
                                                this.mCallerContext.mPreferenceSelectedList)
                                        .setTubeTagNameList(list)
                                        .build()));
    }

    private void logDialogShow() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "7")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_CONFIRM_POPUP"));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Registered after super.onBind, which is where mCallerContext is assigned.
        this.mCallerContext.mFragment.addBackPressable(this.mBackPressable);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.bckImageView = (ImageView) findViewById(R.id.preference_back);
        // The back icon uses the same path as the system back key.
        this.bckImageView.setOnClickListener(view -> handleBackClick());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "9")) {
            return;
        }
        super.onDestroy();
        this.mIsRequesting = false;
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PreferenceBackPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Removes the same instance that onBind added.
        this.mCallerContext.mFragment.removeBackPressable(this.mBackPressable);
    }
}
