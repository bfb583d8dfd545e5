/*
 * Runs the save-and-exit flow of the profile editing page. ProfileEditedEvent arrives on the main
 * thread. It records a newly uploaded avatar store URI and enables the save button when the edited
 * copy differs from the original user info. A save click, or the confirm dialog raised by the back
 * button or system back while save is enabled, sends nickname, avatar URI and gender through
 * UserInfoUpdateNetworking. On success the edits are copied back, nickname and avatar are cached,
 * and the activity finishes. Event bus registration lasts from onBind to onUnbind.
 */
package com.kwai.theater.component.mine.edit.presenter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingCallerContext
import com.kwai.theater.component.mine.edit.request.UserInfoUpdateRequest
import com.kwai.theater.component.mine.event.ProfileEditedEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.proxy.back.BackPressable
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.dialog.KSCenterDialog
import com.kwai.theater.framework.popup.dialog.KSDialog
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ProfileEditingUpdatePresenter : ProfileEditingBasePresenter() {
    private var mBackButton: ImageView? = null
    private var mSaveButton: TextView? = null
    /**
     * Holds the avatar store URI from the latest ProfileEditedEvent that carried a non-empty one.
     * It is null until then, is never cleared afterwards, and is sent with every update request.
     */
    private var mStoreUri: String? = null

    /**
     * Reports a click on the head settings page. elementName tells the confirm popup apart from
     * the save and exit buttons, and buttonName names the action.
     */
    private fun logButtonClicked(elementName: String, buttonName: String) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE").setElementName(elementName).setElementParams(
            ConanLogExpParam.obtain().setButtonName(buttonName).build()))
    }

    private fun logDialogShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE").setElementName("TUBE_PERSONAL_INFO_CONFIRM_POPUP"))
    }

    /**
     * Listener callbacks may arrive off the main thread, so UI work goes through
     * Utils.runOnUiThread: directly on error, and through toastAndExit on success.
     */
    private fun requestUpdateUserInfo(nickName: String, avatarStoreUri: String?, gender: Int?) {
        UserInfoUpdateNetworking(nickName, avatarStoreUri, gender).request(object : RequestListenerAdapter<UserInfoUpdateRequest, BaseResultData>() {
            override fun onError(request: UserInfoUpdateRequest, errorCode: Int, errorMsg: String?) {
                // With a null errorMsg the failure is silent: no toast and no error log.
                if (errorMsg != null) {
                    Utils.runOnUiThread {
                        AppToastUtil.showToast(errorMsg)
                        try {
                            val json = JSONObject()
                            json.put("status", "UPDATE_PROFILE_FAIL")
                            json.put("nick_name", nickName)
                            // A missing avatar or gender is logged as an empty string or -1.
                            json.put("avatar_uri", avatarStoreUri ?: "")
                            json.put("gender", gender ?: -1)
                            json.put("error_code", errorCode)
                            json.put("error_msg", errorMsg)
                            KCLogReporter.reportJSONObjectLog(json, CommercialAction.Category.ad_client_error_log, "update_profile_fail")
                        } catch (e: Throwable) {
                            Logger.printStackTrace(e)
                        }
                    }
                }
            }

            override fun onSuccess(request: UserInfoUpdateRequest, responseData: BaseResultData) {
                // Copies the edited snapshot into the original user info by a JSON round trip, so
                // the two match after a successful save.
                val callerContext: ProfileEditingCallerContext? = mCallerContext
                if (callerContext != null) {
                    if (callerContext.mTubeUserInfo != null) {
                        val callerContext2: ProfileEditingCallerContext? = mCallerContext
                        callerContext.mTubeUserInfo!!.parseJson(callerContext2?.mTubeUserInfoForEditing?.toJson())
                    }
                }
                // The local cache changes only after the server has accepted the update.
                KvUtils.writeLoginUserNickName(nickName)
                // The stored avatar is kept when only the nickname or gender changed.
                if (!TextUtils.isEmpty(avatarStoreUri)) KvUtils.writeLoginUserAvatar(avatarStoreUri)
                toastAndExit()
            }
        })
    }

    /**
     * Returns null when the save view was not found and Unit otherwise. onProfileEditedEvent
     * passes this back as its own result.
     */
    private fun setUpSaveButton(enable: Boolean): Unit? {
        val button: TextView = mSaveButton ?: return null
        button.isEnabled = enable
        button.setTextColor(StringUtil.getSafeColor("#FFFFFF", "#FFFFFF"))
        return Unit
    }

    private fun showDialog() {
        logDialogShow()
        // Shown when leaving with unsaved edits. Save sends the request and leaves the page open
        // until success, while Give up finishes the activity and drops the edits.
        KSCenterDialog.applyStyle(R.style.style_alertdialog_standard, KwaiDialogBuilder(activity, "saveProfile")).setContentText<KwaiDialogBuilder>("是否保存修改？").setPositiveText<KwaiDialogBuilder>("保存").setNegativeText<KwaiDialogBuilder>("放弃").setCancelable<KwaiDialogBuilder>(false)
            .onPositive<KwaiDialogBuilder> { dialog, which ->
                logButtonClicked("TUBE_PERSONAL_INFO_CONFIRM_POPUP", "SAVE")
                val basePresenterCallerContext: ProfileEditingCallerContext? = mCallerContext
                if (basePresenterCallerContext != null) {
                    val userInfo = basePresenterCallerContext.mTubeUserInfoForEditing
                    if (userInfo != null) {
                        // As with the save button, the page closes only from onSuccess; on failure
                        // it stays open with the edits and the error toast.
                        requestUpdateUserInfo(userInfo.nickName, mStoreUri, userInfo.gender)
                    }
                }
            }
            .onNegative<KwaiDialogBuilder> { dialog, which ->
                logButtonClicked("TUBE_PERSONAL_INFO_CONFIRM_POPUP", "GIVE_UP")
                val activity: Activity? = activity
                activity?.finish()
            }
            .setBackground<KwaiDialogBuilder>(ColorDrawable(Color.parseColor("#80000000")))
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(true)
            .show<KSDialog>()
    }

    /**
     * The review toast appears only when a new avatar was submitted. For example, a nickname-only
     * change just closes the page.
     */
    private fun toastAndExit() {
        Utils.runOnUiThread {
            if (!TextUtils.isEmpty(mStoreUri)) {
                AppToastUtil.showToast("头像审核中")
            }
            val activity: Activity? = activity
            activity?.finish()
        }
    }

    override fun onBind() {
        super.onBind()
        val callerContext: ProfileEditingCallerContext? = mCallerContext
        // The handler returns true when save is enabled, consuming system back and showing the
        // dialog. Otherwise it returns false so the fragment handles back normally.
        if (((callerContext?.mFragment)) != null) {
            val callerContext2: ProfileEditingCallerContext? = mCallerContext
            callerContext2?.mFragment?.addBackPressable(BackPressable {
                val save: TextView? = mSaveButton
                if (save?.isEnabled != true)  false else {
                    showDialog()
                    true
                }
            })
        }

        mSaveButton?.setOnClickListener{
            view: View? ->
            val save: TextView? = mSaveButton
            // A disabled button means nothing changed, so the click is ignored and not logged.
            if (save?.isEnabled != true) {
                return@setOnClickListener
            }
            val basePresenterCallerContext: ProfileEditingCallerContext? = mCallerContext

            if (basePresenterCallerContext != null) {
                val userInfo = basePresenterCallerContext.mTubeUserInfoForEditing
                if (userInfo != null) {
                    requestUpdateUserInfo(userInfo.nickName, mStoreUri, userInfo.gender)
                }
            }
            // This is logged right after the request starts; its result comes later through the
            // listener.
            logButtonClicked("TUBE_INFO_SAVE_BUTTON", "SAVE")
        }
        mBackButton?.setOnClickListener {
            // With nothing to save the page closes at once; otherwise the confirm dialog decides.
            // EXIT is logged in both cases.
            if (mSaveButton?.isEnabled != true) {
                val activity: Activity? = activity
                activity?.finish()
            } else {
                showDialog()
            }
            logButtonClicked("TUBE_INFO_SAVE_BUTTON", "EXIT")
        }
        // Paired with unregister in onUnbind, so onProfileEditedEvent only fires between the two.
        EventBus.getDefault().register(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Views are looked up here, before onBind attaches listeners. A view that is not found
        // leaves its listener unset.
        mSaveButton = findViewById<View>(R.id.profile_editing_save_btn) as TextView?
        mBackButton = findViewById<View>(R.id.profile_editing_back) as ImageView?
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditedEvent(event: ProfileEditedEvent): Unit? {
        val callerContext: ProfileEditingCallerContext? = mCallerContext
        if (callerContext == null) {
            return null
        }
        // An event with an empty store URI keeps the earlier one, so a chosen avatar stays
        // pending.
        if (!TextUtils.isEmpty(event.storeUri)) {
            mStoreUri = event.storeUri
        }
        var dataHasChanged: Boolean
        // Example: original and edited info are equal but mStoreUri holds a new avatar, so save is
        // enabled. Equal info and no avatar disables it. With a null original, only the avatar
        // counts.
        if (callerContext.mTubeUserInfo != null && callerContext.mTubeUserInfo != callerContext.mTubeUserInfoForEditing) {
            dataHasChanged = true
        } else {
            dataHasChanged = !TextUtils.isEmpty(mStoreUri)
        }

        return setUpSaveButton(dataHasChanged)
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
