/*
 * Runs the save and exit flow of a profile editing page. Each ProfileEditedEvent records any new
 * avatar store uri and sets the save button's enabled state. The button is enabled when the stored
 * user info exists and differs from the editing copy, or when an avatar uri is held. That enabled
 * state decides whether back press and the close button leave at once or open a save-or-discard
 * dialog. Saving sends an update request: success copies the edits into the stored info, persists
 * the nickname and avatar and closes the page, while failure shows the error and reports it.
 */
package com.kwai.theater.component.mine.profile.presenter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.profile.ProfileEditedEvent
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.profile.request.UserInfoUpdateRequest
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.dialog.KSCenterDialog
import com.kwai.theater.framework.popup.dialog.KSDialog
import com.kwai.theater.framework.popup.dialog.KSDialogInterface
import com.kwai.theater.utility.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ProfileEditingUpdatePresenter : ProfileEditingBasePresenter() {
    // 保存
    private var mSaveButton: TextView? = null

    // 关闭
    private var mBackButton: ImageView? = null

    // 返回的头像uri
    private var mStoreUri: String? = null
    override fun onCreate() {
        super.onCreate()
        mSaveButton = findViewById(R.id.profile_editing_save_btn)
        mBackButton = findViewById(R.id.profile_editing_back)
    }

    override fun onBind() {
        super.onBind()
        // Returning true consumes the back press while there are unsaved changes and shows the
        // dialog instead. Returning false leaves the press unhandled here.
        mCallerContext?.mFragment?.addBackPressable(fun(): Boolean {
            if (mSaveButton != null && mSaveButton!!.isEnabled) {
                showDialog()
                return true
            }
            return false
        })
        // A disabled button ignores the tap, so an unchanged profile never sends a request.
        mSaveButton?.setOnClickListener { view ->
            if (mSaveButton == null || !mSaveButton!!.isEnabled) return@setOnClickListener
            // The save button does not close the page itself. It exits only from the success
            // callback, so on failure the user stays on the page and sees the error toast.
            mCallerContext?.mTubeUserInfoForEditing?.let {
                requestUpdateUserInfo(it.nickName, mStoreUri, it.gender)
            }
            // The click is logged even when no editing copy exists and no request was sent.
            logButtonClicked("TUBE_INFO_SAVE_BUTTON", "SAVE")
        }
        mBackButton?.setOnClickListener { view ->
            if (mSaveButton == null || !mSaveButton!!.isEnabled) {
                // With nothing to save the page finishes without asking. EXIT is logged in both
                // branches.
                activity?.finish()
            } else {
                showDialog()
            }
            logButtonClicked("TUBE_INFO_SAVE_BUTTON", "EXIT")
        }
        // Registration here pairs with unregister in onUnbind. Without it onProfileEditedEvent
        // never runs and the save button keeps its initial state.
        EventBus.getDefault().register(this)
    }

    private fun showDialog() {
        logDialogShow()
        // The dialog style follows the same UI2 flag that picks the save button's enabled colour.
        val style =
            if (UI2.isNewRecStyle()) R.style.style_alertdialog_standard_normal else R.style.style_alertdialog_standard
        KSCenterDialog.applyStyle(style, KwaiDialogBuilder(activity, "saveProfile"))
            .setTitleText<KwaiDialogBuilder>("要保存个人资料吗？")
            .setPositiveText<KwaiDialogBuilder>("保存")
            .setNegativeText<KwaiDialogBuilder>("放弃")
            .setCancelable<KwaiDialogBuilder>(false)
            .onPositive<KwaiDialogBuilder>(object : KSDialogInterface.ButtonCallback {
                override fun onClick(dialog: KSDialog, which: View) {
                    logButtonClicked("TUBE_PERSONAL_INFO_CONFIRM_POPUP", "SAVE")
                    // As with the save button, the page closes only from the success callback; on
                    // failure it stays open with the edits and the error toast.
                    mCallerContext?.mTubeUserInfoForEditing?.let {
                        requestUpdateUserInfo(it.nickName, mStoreUri, it.gender)
                    }
                }
            })
            .onNegative<KwaiDialogBuilder>(object : KSDialogInterface.ButtonCallback {
                override fun onClick(dialog: KSDialog, which: View) {
                    logButtonClicked("TUBE_PERSONAL_INFO_CONFIRM_POPUP", "GIVE_UP")
                    // Discarding finishes the page without writing anything back, so the edits and
                    // any uploaded avatar uri are dropped.
                    activity?.finish()
                }
            })
            .setBackground<KwaiDialogBuilder>(ColorDrawable(Color.parseColor("#80000000")))
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(true)
            .show<KSDialog>()
    }

    private fun toastAndExit() {
        // Posting to the UI thread keeps the toast and finish() there, whatever thread delivers
        // onSuccess.
        Utils.runOnUiThread {
            // The review toast appears only when an avatar uri was uploaded; nickname or gender
            // changes close the page silently.
            if (!TextUtils.isEmpty(mStoreUri)) {
                AppToastUtil.showToast("头像审核中")
            }
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditedEvent(event: ProfileEditedEvent) = mCallerContext?.run {
        // An empty uri in the event keeps the earlier one. For example, an event with "a" and then
        // one with "" leaves mStoreUri as "a", so a later text edit does not lose the uploaded
        // avatar.
        mStoreUri = if (TextUtils.isEmpty(event.storeUri)) mStoreUri else event.storeUri
        // The comparison uses equals on the two user info objects. With a null mTubeUserInfo and
        // no avatar the button is disabled, even if the editing copy has changes.
        setUpSaveButton((mTubeUserInfo != null && mTubeUserInfo != mTubeUserInfoForEditing) || !TextUtils.isEmpty(
            mStoreUri
        ))
    }

    /**
     * The three arguments are captured by the listener below and reused for persistence on success
     * and for the failure report.
     */
    private fun requestUpdateUserInfo(nickName: String, avatarStoreUri: String?, gender: Int?) {
        object : Networking<UserInfoUpdateRequest, BaseResultData>() {
            override fun createRequest(): UserInfoUpdateRequest {
                return UserInfoUpdateRequest(nickName, avatarStoreUri, gender)
            }

            override fun parseData(responseString: String?): BaseResultData {
                // The response is parsed into an anonymous BaseResultData subclass so parseJson
                // can fill it.
                val jsonObject = object : BaseResultData() {}
                jsonObject.parseJson(JSONObject(responseString))
                return jsonObject
            }
        }.request(object :
            RequestListenerAdapter<UserInfoUpdateRequest, BaseResultData>() {
            override fun onSuccess(request: UserInfoUpdateRequest, response: BaseResultData) {
                mCallerContext?.run {
                    // The JSON round trip copies the edited fields into the stored info, so later
                    // comparisons treat them as equal.
                    mTubeUserInfo?.parseJson(mTubeUserInfoForEditing?.toJson())
                }
                // The nickname is written to LoginManager and the key-value store even when only
                // gender or avatar changed.
                LoginManager.getInstance().setUserNickName(nickName)
                KvUtils.writeLoginUserNickName(nickName)
                // The stored avatar is kept when only the nickname or gender changed.
                if (!TextUtils.isEmpty(avatarStoreUri)) KvUtils.writeLoginUserAvatar(avatarStoreUri)
                toastAndExit()
            }

            override fun onError(
                request: UserInfoUpdateRequest,
                errorCode: Int,
                errorMessage: String?
            ) {
                // A null errorMessage produces neither a toast nor a report.
                errorMessage?.let {
                    Utils.runOnUiThread {
                        AppToastUtil.showToast(it)
                        try {
                            val jsonObject = JSONObject().apply {
                                put("status", "UPDATE_PROFILE_FAIL")
                                put("nick_name", nickName)
                                // Null avatar and gender become "" and -1, so every key is present
                                // in the report.
                                put("avatar_uri", avatarStoreUri ?: "")
                                put("gender", gender ?: -1)
                                put("error_code", errorCode)
                                put("error_msg", it)
                            }
                            KCLogReporter.reportJSONObjectLog(
                                jsonObject,
                                CommercialAction.Category.ad_client_error_log,
                                "update_profile_fail"
                            )
                        } catch (e: Throwable) {
                            // put can throw JSONException. Catching it keeps a reporting failure
                            // from escaping the UI thread runnable.
                            Logger.printStackTrace(e)
                        }
                    }
                }
            }
        })
    }

    private fun logDialogShow() {
        // This is the only show event here, paired with the popup's SAVE and GIVE_UP click events.
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                .setElementName(
                    "TUBE_PERSONAL_INFO_CONFIRM_POPUP"
                )
        )
    }

    private fun logButtonClicked(elementName: String, buttonName: String) {
        // This method is shared by the page buttons and the dialog buttons. The element name
        // separates them and buttonName carries SAVE, EXIT or GIVE_UP.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                .setElementName(elementName)
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setButtonName(buttonName)
                        .build()
                )
        )
    }

    // 无信息变化，保存按钮不可用
    private fun setUpSaveButton(saveButtonIsEnabled: Boolean) = mSaveButton?.let {
        it.isEnabled = saveButtonIsEnabled
        // The highlight colour applies only to an enabled button in the new style. Otherwise the
        // text is white, so the old style shows no colour difference between the two states.
        if (saveButtonIsEnabled && UI2.isNewRecStyle()) {
            it.setTextColor(Color.parseColor("#F7E9FF"))
        } else {
            it.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Unregistering here stops events reaching this presenter once it is unbound.
        EventBus.getDefault().unregister(this)
    }
}
