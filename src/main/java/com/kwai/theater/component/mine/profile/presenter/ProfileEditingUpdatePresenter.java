/*
 * Drives the save and exit controls of the profile editing page. ProfileEditedEvent messages from
 * the EventBus record any uploaded avatar URI and enable the save button once the edited copy of
 * the user info differs from the original or an avatar URI is held. That enabled state then
 * decides whether the back key, the back arrow and the save button close the page, ask through a
 * confirm dialog, or send the update. Saving goes through UserInfoUpdateNetworking: on success the
 * original info takes the edits, the nickname is stored and the page closes, while a failure shows
 * a toast, sends an error log and leaves the page open.
 */
package com.kwai.theater.component.mine.profile.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.profile.ProfileEditedEvent;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter;
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingCallerContext;
import com.kwai.theater.component.mine.profile.request.UserInfoUpdateRequest;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Reads the fragment, the original user info and the edited copy from the caller context of the
 * base presenter. Each of these is null-checked, and a missing context or edited copy makes the
 * save paths skip the request.
 */
public final class ProfileEditingUpdatePresenter extends ProfileEditingBasePresenter {

    @Nullable
    private ImageView mBackButton;

    @Nullable
    private TextView mSaveButton;

    /**
     * Avatar URI from the latest ProfileEditedEvent that carried a non-empty one, and null until
     * then. A non-empty value on its own enables saving, is sent with the update, and triggers the
     * review toast on exit.
     */
    @Nullable
    private String mStoreUri;

    private final void logButtonClicked(String elementName, String buttonName) {
        // When PatchProxy reports that it handled the call, the method returns without running its
        // body. The same guard opens the other methods of this class.
        if (PatchProxy.applyVoidTwoRefs(elementName, buttonName, this, ProfileEditingUpdatePresenter.class, "9")) {
            return;
        }
        // Click log for the head-settings page. Callers pass either the confirm popup or the save
        // button as the element, with SAVE, GIVE_UP or EXIT as the button name.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                .setElementName(elementName)
                .setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).build()));
    }

    private final void logDialogShow() {
        if (PatchProxy.applyVoid(this, ProfileEditingUpdatePresenter.class, "10")) {
            return;
        }
        // Called right after the dialog's show(), so each display of the popup is logged once.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                .setElementName("TUBE_PERSONAL_INFO_CONFIRM_POPUP"));
    }

    /**
     * Sends the edited nickname, the held avatar URI (null when no avatar was uploaded) and the
     * gender.
     */
    private final void requestUpdateUserInfo(final String nickName, final String avatarStoreUri, final Integer gender) {
        if (PatchProxy.applyVoidThreeRefs(nickName, avatarStoreUri, gender, this, ProfileEditingUpdatePresenter.class, "7")) {
            return;
        }
        // The listener captures the three arguments, so the failure report and the success
        // handling use the same values that were sent.
        new UserInfoUpdateNetworking(nickName, avatarStoreUri, gender).request(
                new RequestListenerAdapter<UserInfoUpdateRequest, BaseResultData>() {
                    // Shows the error and reports the failed update on the UI thread.
                    private void reportUpdateFailure(String message, String nickName, String avatarStoreUri,
                            Integer gender, int errorCode, String errorMsg) {
                        if (PatchProxy.isSupport2(getClass(), "3")
                                && PatchProxy.applyVoid(new Object[]{message, nickName, avatarStoreUri, gender,
                                Integer.valueOf(errorCode), errorMsg}, null, getClass(), "3")) {
                            return;
                        }
                        // Both checks throw if the captured message or nickname is null; onError
                        // only calls in with a non-null message.
                        Intrinsics.checkNotNullParameter(message, "$it");
                        Intrinsics.checkNotNullParameter(nickName, "$nickName");
                        // The toast comes first, so the user sees the error even if building or
                        // sending the log below throws; such a throw is only printed.
                        AppToastUtil.showToast(message);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", "UPDATE_PROFILE_FAIL");
                            jsonObject.put("nick_name", nickName);
                            // A null avatar is written as an empty string and a null gender as -1,
                            // so every key is present. Example: no new avatar and gender null give
                            // avatar_uri "" and gender -1.
                            jsonObject.put("avatar_uri", avatarStoreUri == null ? "" : avatarStoreUri);
                            jsonObject.put("gender", gender != null ? gender.intValue() : -1);
                            jsonObject.put("error_code", errorCode);
                            jsonObject.put("error_msg", errorMsg);
                            KCLogReporter.Companion.reportJSONObjectLog(jsonObject, CommercialAction.Category.ad_client_error_log, "update_profile_fail");
                        } catch (Throwable throwable) {
                            Logger.printStackTrace(throwable);
                        }
                        PatchProxy.onMethodExit(getClass(), "3");
                    }

                    @Override
                    public void onError(@NotNull UserInfoUpdateRequest request, final int errorCode, @Nullable final String errorMsg) {
                        if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                            return;
                        }
                        Intrinsics.checkNotNullParameter(request, "request");
                        // A failure with a null message is dropped, with no toast and no log.
                        // Otherwise the same text is used both as the toast message and as
                        // error_msg, and the work is posted to the UI thread.
                        if (errorMsg != null) {
                            Utils.runOnUiThread(() -> reportUpdateFailure(errorMsg, nickName, avatarStoreUri, gender, errorCode, errorMsg));
                        }
                    }

                    @Override
                    public void onSuccess(@NotNull UserInfoUpdateRequest request, @NotNull BaseResultData response) {
                        if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                            return;
                        }
                        Intrinsics.checkNotNullParameter(request, "request");
                        Intrinsics.checkNotNullParameter(response, "response");
                        ProfileEditingUpdatePresenter profileEditingUpdatePresenter = ProfileEditingUpdatePresenter.this;
                        ProfileEditingCallerContext mCallerContext = profileEditingUpdatePresenter.getMCallerContext();
                        if (mCallerContext != null) {
                            // Copies the edited info into the original by turning it into JSON and
                            // parsing that back, so the original then matches what was saved. This
                            // is skipped when the context or the original is null.
                            BaseJsonParse baseJsonParse = mCallerContext.mTubeUserInfo;
                            if (baseJsonParse != null) {
                                ProfileEditingCallerContext mCallerContext2 = profileEditingUpdatePresenter.getMCallerContext();
                                BaseJsonParse baseJsonParse2 = mCallerContext2 != null ? mCallerContext2.mTubeUserInfoForEditing : null;
                                JSONObject json = baseJsonParse2 != null ? baseJsonParse2.toJson() : null;
                                baseJsonParse.parseJson(json);
                            }
                        }
                        // Updates the in-memory login nickname and its stored copy. The nickname
                        // is always part of the request, so both are written on every success.
                        LoginManager.getInstance().setUserNickName(nickName);
                        KvUtils.writeLoginUserNickName(nickName);
                        // Written only when a new avatar was chosen, so the stored value is kept
                        // otherwise.
                        if (!TextUtils.isEmpty(avatarStoreUri)) {
                            KvUtils.writeLoginUserAvatar(avatarStoreUri);
                        }
                        // Closing happens only here, so the page stays open while the request is
                        // in flight.
                        ProfileEditingUpdatePresenter.this.toastAndExit();
                    }
                });
    }

    /**
     * Returns Unit.INSTANCE when the button exists and null otherwise, and onProfileEditedEvent
     * hands this on as its own result. The text color is set to the same value whether the button
     * is enabled or not.
     */
    private final Unit setUpSaveButton(boolean enabled) {
        Object applyBoolean = PatchProxy.applyBoolean(ProfileEditingUpdatePresenter.class, "8", this, enabled);
        if (applyBoolean != PatchProxyResult.class) {
            return (Unit) applyBoolean;
        }
        Unit unit = null;
        TextView textView = this.mSaveButton;
        if (textView != null) {
            textView.setEnabled(enabled);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            unit = Unit.INSTANCE;
        }
        return unit;
    }

    private final void showDialog() {
        if (PatchProxy.applyVoid(this, ProfileEditingUpdatePresenter.class, "5")) {
            return;
        }
        // Builds the confirm dialog with the standard alert style and the tag saveProfile. The
        // positive button saves and the negative button discards the edits; both handlers are
        // static methods that take the presenter explicitly.
        KSDialog.Builder positiveText = KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(getActivity(), "saveProfile")).setTitleText("要保存个人资料吗？").setPositiveText("保存");
        ((KSDialog.Builder) ((KSDialog.Builder) ((KSDialog.Builder) positiveText.setNegativeText("放弃").setCancelable(false))
                .onPositive((dialog, view) -> onDialogSaveClicked(this, dialog, view))
                .onNegative((dialog, view) -> onDialogGiveUpClicked(this, dialog, view))
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))).setCanceledOnTouchOutside(true)).show();
        logDialogShow();
    }

    /**
     * Starts the update request; the page closes only when it succeeds, so a failure keeps the
     * edits on the page.
     */
    private static final void onDialogSaveClicked(ProfileEditingUpdatePresenter this$0, KSDialog dialog, View view) {
        if (PatchProxy.applyVoidThreeRefsWithListener(this$0, dialog, view, null, ProfileEditingUpdatePresenter.class, "14")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(view, "view");
        // The click is logged before the request, and also when the context or the edited copy is
        // missing.
        this$0.logButtonClicked("TUBE_PERSONAL_INFO_CONFIRM_POPUP", "SAVE");
        ProfileEditingCallerContext mCallerContext = this$0.getMCallerContext();
        if (mCallerContext != null) {
            TubeUserInfo tubeUserInfo = mCallerContext.mTubeUserInfoForEditing;
            if (tubeUserInfo != null) {
                String nickName = tubeUserInfo.nickName;
                Intrinsics.checkNotNullExpressionValue(nickName, "nickName");
                // Sends the same request as the save button but without its enabled check. The
                // dialog is only shown while saving is enabled.
                this$0.requestUpdateUserInfo(nickName, this$0.mStoreUri, tubeUserInfo.gender);
            }
        }
        PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "14");
    }

    private static final void onDialogGiveUpClicked(ProfileEditingUpdatePresenter this$0, KSDialog dialog, View view) {
        if (PatchProxy.applyVoidThreeRefsWithListener(this$0, dialog, view, null, ProfileEditingUpdatePresenter.class, "15")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(view, "view");
        // Discards the edits: the activity closes without sending anything, and the original info
        // is left as it was.
        this$0.logButtonClicked("TUBE_PERSONAL_INFO_CONFIRM_POPUP", "GIVE_UP");
        Activity activity = this$0.getActivity();
        if (activity != null) {
            activity.finish();
        }
        PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "15");
    }

    /**
     * Posts the work to the UI thread because it is called from the request's success callback.
     */
    private final void toastAndExit() {
        if (PatchProxy.applyVoid(this, ProfileEditingUpdatePresenter.class, "6")) {
            return;
        }
        Utils.runOnUiThread(() -> showToastAndFinish(this));
    }

    // Tells the user a new avatar is under review, then closes the page.
    private static final void showToastAndFinish(ProfileEditingUpdatePresenter this$0) {
        if (PatchProxy.applyVoidOneRefsWithListener(this$0, null, ProfileEditingUpdatePresenter.class, "16")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The review toast appears only when an avatar URI was held. Nickname or gender changes on
        // their own close the page without a toast.
        if (!TextUtils.isEmpty(this$0.mStoreUri)) {
            AppToastUtil.showToast("头像审核中");
        }
        Activity activity = this$0.getActivity();
        if (activity != null) {
            activity.finish();
        }
        PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "16");
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, ProfileEditingUpdatePresenter.class, "2")) {
            return;
        }
        // onCreate must have run first so that the view fields are set; a missing view just leaves
        // that control unwired.
        super.onBind();
        ProfileEditingCallerContext mCallerContext = getMCallerContext();
        if (mCallerContext != null) {
            BaseKSFragment baseKSFragment = mCallerContext.mFragment;
            if (baseKSFragment != null) {
                // The hardware back key goes through handleBackPressed, which asks before leaving
                // when there are unsaved edits.
                baseKSFragment.addBackPressable(() -> handleBackPressed(this));
            }
        }
        TextView textView = this.mSaveButton;
        if (textView != null) {
            textView.setOnClickListener(view -> onSaveButtonClicked(this, view));
        }
        ImageView imageView = this.mBackButton;
        if (imageView != null) {
            imageView.setOnClickListener(view -> onBackButtonClicked(this, view));
        }
        // Registers for ProfileEditedEvent, and onUnbind undoes this. Bind and unbind must pair,
        // since EventBus throws when the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true to consume the back press and show the confirm dialog when saving is enabled.
     * Returns false, leaving back handling to the fragment, when the button is missing or
     * disabled.
     */
    private static final boolean handleBackPressed(ProfileEditingUpdatePresenter this$0) {
        Object result = PatchProxy.applyOneRefsWithListener(this$0, null, ProfileEditingUpdatePresenter.class, "11");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = this$0.mSaveButton;
        boolean enabled = false;
        // The save button's enabled state serves as the unsaved-changes flag, and a missing button
        // counts as no changes.
        if (textView != null && textView.isEnabled()) {
            enabled = true;
        }
        if (!enabled) {
            PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "11");
            return false;
        }
        this$0.showDialog();
        PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "11");
        return true;
    }

    /**
     * A disabled button does nothing and logs nothing. As in the dialog path, this does not close
     * the page here; closing happens in the success callback.
     */
    private static final void onSaveButtonClicked(ProfileEditingUpdatePresenter this$0, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(this$0, view, null, ProfileEditingUpdatePresenter.class, "12")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = this$0.mSaveButton;
        boolean enabled = false;
        if (textView != null && textView.isEnabled()) {
            enabled = true;
        }
        if (!enabled) {
            PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "12");
            return;
        }
        ProfileEditingCallerContext mCallerContext = this$0.getMCallerContext();
        if (mCallerContext != null) {
            TubeUserInfo tubeUserInfo = mCallerContext.mTubeUserInfoForEditing;
            if (tubeUserInfo != null) {
                String nickName = tubeUserInfo.nickName;
                Intrinsics.checkNotNullExpressionValue(nickName, "nickName");
                this$0.requestUpdateUserInfo(nickName, this$0.mStoreUri, tubeUserInfo.gender);
            }
        }
        // Logged after the request starts; a missing context or edited copy still logs a SAVE
        // click.
        this$0.logButtonClicked("TUBE_INFO_SAVE_BUTTON", "SAVE");
        PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "12");
    }

    /**
     * Mirrors handleBackPressed for the on-screen back arrow, but when there are no changes it
     * finishes the activity itself. EXIT is logged in both branches, including when the dialog is
     * shown.
     */
    private static final void onBackButtonClicked(ProfileEditingUpdatePresenter this$0, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(this$0, view, null, ProfileEditingUpdatePresenter.class, "13")) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = this$0.mSaveButton;
        boolean enabled = false;
        if (textView != null && textView.isEnabled()) {
            enabled = true;
        }
        if (!enabled) {
            Activity activity = this$0.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            this$0.showDialog();
        }
        this$0.logButtonClicked("TUBE_INFO_SAVE_BUTTON", "EXIT");
        PatchProxy.onMethodExit(ProfileEditingUpdatePresenter.class, "13");
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, ProfileEditingUpdatePresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // Both views are looked up once here, and the later handlers read only these fields.
        this.mSaveButton = (TextView) findViewById(R.id.profile_editing_save_btn);
        this.mBackButton = (ImageView) findViewById(R.id.profile_editing_back);
    }

    /**
     * Delivered on the main thread, so the button update runs on the UI thread. Returns null
     * without touching mStoreUri when there is no caller context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Nullable
    public final Unit onProfileEditedEvent(@NotNull ProfileEditedEvent event) {
        Object applyOneRefs = PatchProxy.applyOneRefs(event, this, ProfileEditingUpdatePresenter.class, "4");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Unit) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        ProfileEditingCallerContext mCallerContext = getMCallerContext();
        if (mCallerContext == null) {
            return null;
        }
        // An event with an empty store URI keeps the previous one. Example: an event with "a"
        // followed by one with "" leaves mStoreUri as "a", so saving stays enabled even if the
        // info matches the original again.
        this.mStoreUri = TextUtils.isEmpty(event.getStoreUri()) ? this.mStoreUri : event.getStoreUri();
        TubeUserInfo tubeUserInfo = mCallerContext.mTubeUserInfo;
        // Saving is possible once the info differs from the original or a new avatar was uploaded.
        boolean changed = tubeUserInfo != null && !tubeUserInfo.equals(mCallerContext.mTubeUserInfoForEditing);
        // With a null original info, only a held avatar URI can enable saving.
        return setUpSaveButton(changed || !TextUtils.isEmpty(this.mStoreUri));
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, ProfileEditingUpdatePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Unregisters so that no more events reach this presenter after unbinding.
        EventBus.getDefault().unregister(this);
    }
}
