/*
 * Drives the Reset and Save buttons of the preference page. onCreate sizes the two buttons to
 * share the screen width. Reset clears every selection and Save hands the caller context to
 * PreferenceRequestManager. Each PreferenceItemSelectedEvent refreshes both buttons: Save is
 * dimmed and unclickable while the current ids equal the snapshot, and Reset is dimmed while no
 * option is selected. The presenter registers with EventBus in onBind and unregisters in onUnbind.
 */
package com.kwai.theater.component.mine.preference.presenter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.preference.PreferenceItemSelectedEvent;
import com.kwai.theater.component.mine.preference.PreferenceRequestManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreferenceInfoPresenter extends PreferenceBasePresenter {

    private ViewGroup mResetLayout;
    private ViewGroup mConfirmLayout;

    private TextView mConfirmText;

    /**
     * Counts selected flags directly rather than the id list; for example, categories with 2 and 1
     * selected options give 3.
     */
    private int getSelectedCount() {
        Object apply = PatchProxy.apply(this, PreferenceInfoPresenter.class, "7");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).intValue();
        }
        Iterator<UserPreferenceCategory> it = this.mCallerContext.mPageList.getItems().iterator();
        int i = 0;
        while (it.hasNext()) {
            for (UserPreferenceOption userPreferenceOption : it.next().options) {
                if (userPreferenceOption.selected) {
                    i++;
                }
            }
        }
        return i;
    }

    private void handleConfirmClick() {
        if (PatchProxy.applyVoid(this, PreferenceInfoPresenter.class, "8")) {
            return;
        }
        logButtonClick(true);
        // No listener is passed, so nothing here finishes the page or refreshes the buttons after
        // the save.
        PreferenceRequestManager.getInstance()
                .savePreference(this.mCallerContext, getContext(), null);
    }

    private void handleResetClick() {
        if (PatchProxy.applyVoid(this, PreferenceInfoPresenter.class, "4")) {
            return;
        }
        // Clears the flag on every option, including rows that are off screen, then empties the id
        // list so the two agree; notifyDataSetChanged redraws the rows.
        List<UserPreferenceCategory> items = mCallerContext.mPageList.getItems();
        if (items != null) {
            Iterator<UserPreferenceCategory> it = items.iterator();
            while (it.hasNext()) {
                Iterator<UserPreferenceOption> it2 = it.next().options.iterator();
                while (it2.hasNext()) {
                    it2.next().selected = false;
                }
            }
        }
        mCallerContext.mPreferenceSelectedList.clear();
        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
        // Runs after the id list is cleared, so the CLEAR event logs empty id and name lists.
        logButtonClick(false);
        // Posting a count of 0 reuses onPreferenceSelected to refresh the buttons. Reset becomes
        // dimmed, and Save stays enabled if the snapshot was not empty, since an empty list then
        // differs from it.
        EventBus.getDefault().post(new PreferenceItemSelectedEvent(0));
    }

    private void logButtonClick(boolean z) {
        if (PatchProxy.applyVoidBoolean(PreferenceInfoPresenter.class, "5", this, z)) {
            return;
        }
        // Names are found by matching each option's id against the current id list.
        ArrayList arrayList = new ArrayList();
        for (UserPreferenceCategory userPreferenceCategory :
                mCallerContext.mPageList.getItems()) {
            for (UserPreferenceOption userPreferenceOption : userPreferenceCategory.options) {
                if (mCallerContext.mPreferenceSelectedList.contains(userPreferenceOption.id)) {
                    arrayList.add(userPreferenceOption.name);
                }
            }
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_PERFERENCES_PAGE")
                        .setElementName("TUBE_PERFERENCES_RESULT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setButtonName(z ? "SAVE" : "CLEAR")
                                        .setTubeTagIdList(
                                                mCallerContext.mPreferenceSelectedList)
                                        .setTubeTagNameList(arrayList)
                                        .build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PreferenceInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Registers after super.onBind so mCallerContext is set before any event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PreferenceInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mResetLayout = (ViewGroup) findViewById(R.id.ksad_tube_dialog_reset_view);
        this.mConfirmLayout = (ViewGroup) findViewById(R.id.ksad_tube_dialog_confirm_view);
        this.mConfirmText = (TextView) findViewById(R.id.ksad_tube_dialog_confirm_text);
        ViewGroup.LayoutParams layoutParams = this.mResetLayout.getLayoutParams();
        // Each button takes half of the screen width minus 44dp. For example, a 1080 px screen at
        // density 3 loses 132 px, leaving (1080 − 132) / 2 = 474 px per button; integer division
        // drops an odd remainder.
        int dip2px =
                (ViewUtils.getScreenWidth(getContext()) - ViewUtils.dip2px(getContext(), 44.0f))
                        / 2;
        layoutParams.width = dip2px;
        layoutParams.height = ViewUtils.dip2px(getContext(), 48.0f);
        this.mResetLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = this.mConfirmLayout.getLayoutParams();
        layoutParams2.width = dip2px;
        layoutParams2.height = ViewUtils.dip2px(getContext(), 48.0f);
        this.mConfirmLayout.setLayoutParams(layoutParams2);
        this.mResetLayout.setOnClickListener(view -> handleResetClick());
        this.mConfirmLayout.setOnClickListener(view -> handleConfirmClick());
    }

    /**
     * ThreadMode.MAIN already delivers the event on the main thread, and the body is still posted
     * through Utils.runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreferenceSelected(PreferenceItemSelectedEvent preferenceItemSelectedEvent) {
        if (PatchProxy.applyVoidOneRefs(
                preferenceItemSelectedEvent,
                this,
                PreferenceInfoPresenter.class,
                "6")) {
            return;
        }
        Utils.runOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // The count comes from the options' flags, not from the event's payload.
                        int selectedCount = getSelectedCount();
                        // Save is enabled only when the current ids differ from the snapshot, in
                        // order.
                        if (PreferenceInfoPresenter.this.mCallerContext.mOriginSelectedList
                                .equals(
                                        PreferenceInfoPresenter.this.mCallerContext
                                                .mPreferenceSelectedList)) {
                            PreferenceInfoPresenter.this.mConfirmLayout.setAlpha(0.5f);
                            PreferenceInfoPresenter.this.mConfirmLayout.setClickable(false);
                            PreferenceInfoPresenter.this.mConfirmLayout.setSelected(false);
                            PreferenceInfoPresenter.this.mConfirmText.setSelected(false);
                        } else {
                            PreferenceInfoPresenter.this.mConfirmLayout.setAlpha(1.0f);
                            PreferenceInfoPresenter.this.mConfirmLayout.setClickable(true);
                            PreferenceInfoPresenter.this.mConfirmLayout.setSelected(true);
                            PreferenceInfoPresenter.this.mConfirmText.setSelected(true);
                        }
                        String string =
                                getContext().getString(R.string.preference_save);
                        // A count of 0 shows the plain label; 3 selected options show the label
                        // followed by "(3)".
                        if (selectedCount == 0) {
                            PreferenceInfoPresenter.this.mConfirmText.setText(string);
                        } else {
                            PreferenceInfoPresenter.this.mConfirmText.setText(
                                    string + "(" + selectedCount + ")");
                        }
                        // When nothing is selected, Reset is dimmed and made unclickable, and the
                        // return skips the enabling steps below.
                        if (selectedCount == 0) {
                            PreferenceInfoPresenter.this.mResetLayout.setAlpha(0.5f);
                            PreferenceInfoPresenter.this.mResetLayout.setAlpha(0.5f);
                            PreferenceInfoPresenter.this.mResetLayout.setSelected(false);
                            PreferenceInfoPresenter.this.mResetLayout.setClickable(false);
                            return;
                        }
                        PreferenceInfoPresenter.this.mResetLayout.setAlpha(1.0f);
                        PreferenceInfoPresenter.this.mResetLayout.setSelected(true);
                        PreferenceInfoPresenter.this.mResetLayout.setClickable(true);
                    }
                });
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PreferenceInfoPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Unregisters in onUnbind, pairing with the registration in onBind.
        EventBus.getDefault().unregister(this);
    }
}
