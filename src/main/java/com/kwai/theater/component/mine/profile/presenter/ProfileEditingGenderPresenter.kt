/*
 * Shows the user's gender on the profile editing page and lets it be changed from a bottom sheet.
 * onBind fills the label from the saved user info without logging; tapping the layout opens a
 * sheet built from the four items set up in init. Each gender item writes its code into the
 * editing copy of user info, posts a ProfileEditedEvent, and logs a click; cancel only logs.
 */
package com.kwai.theater.component.mine.profile.presenter

import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.profile.ProfileEditedEvent
import com.kwai.theater.component.mine.profile.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.profile.ui.ProfileEditingBottomSheetFragment
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.utility.StringUtil
import org.greenrobot.eventbus.EventBus

// Gender codes: 0 = not chosen, 1 = male, 2 = female; 3 marks the cancel button in click logs
class ProfileEditingGenderPresenter : ProfileEditingBasePresenter() {
    private var mGenderLayout: ViewGroup? = null
    private var mGenderText: TextView? = null
    /**
     * Built once in init; the same list backs every sheet opened by onBind's click listener.
     */
    private var mList: ArrayList<ProfileEditingBottomSheetFragment.BottomSheetItem> // 弹框列表

    private fun checkAndUpdate(selectItem: Int?) {
        // A null choice is stored as 0, so an unset gender in the saved info becomes "not chosen"
        // in the editing copy; nothing is written if the caller context or editing info is null.
        mCallerContext?.mTubeUserInfoForEditing?.gender = selectItem ?: 0
        EventBus.getDefault().post(ProfileEditedEvent(""))
    }

    private fun logButtonClicked(selectItem: Int?) {
        var buttonName = ""
        // Any value other than 0, 1 or 2, including 3 from cancel and null, logs as CANCEL.
        when (selectItem) {
            0 -> buttonName = "NO_SELECT"
            1 -> buttonName = "MALE"
            2 -> buttonName = "FEMALE"
            else -> buttonName = "CANCEL"
        }
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
                .setElementName("TUBE_GENDER_CHOOSE_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setButtonName(buttonName)
                        .build()
                )
        )
    }

    private fun setGenderInfo(selectItem: Int?, isFromClick: Boolean = true) {
        when (selectItem) {
            0 -> {
                setGenderText("暂不选择", "#222222")
            }

            1 -> {
                setGenderText("男", "#222222")
            }

            2 -> {
                setGenderText("女", "#222222")
            }

            else -> {
                // Reached for null or codes outside 0..2, showing the placeholder prompt in grey.
                setGenderText("请选择性别", "#9C9C9C")
            }
        }
        checkAndUpdate(selectItem)
        // onBind passes false so the initial display is not logged as a click.
        if (isFromClick) {
            logButtonClicked(selectItem)
        }
    }

    private fun setGenderText(text: String, color: String) {
        mGenderText?.text = text
        mGenderText?.setTextColor(StringUtil.getSafeColor(color, "#9C9C9C"))
    }

    override fun onBind() {
        super.onBind()
        // Reads the saved info rather than the editing copy, then checkAndUpdate copies that
        // gender into the editing copy and posts an event.
        setGenderInfo(mCallerContext?.mTubeUserInfo?.gender, false)
        mGenderLayout?.setOnClickListener {
            var ksBottomSheetFragment = ProfileEditingBottomSheetFragment(
                mList,
                GenderPageVisibleListener()
            )
            ksBottomSheetFragment.show(mCallerContext?.mFragment?.childFragmentManager, "")
        }
    }

    override fun onCreate() {
        super.onCreate()
        mGenderLayout = findViewById(R.id.gender_info_layout)
        mGenderText = findViewById(R.id.gender_text)
    }

    init {
        mList = ArrayList()
        mList.add(
            ProfileEditingBottomSheetFragment.BottomSheetItem(
                "男"
            ) {
                setGenderInfo(1)
            }
        )
        mList.add(
            ProfileEditingBottomSheetFragment.BottomSheetItem(
                "女"
            ) {
                setGenderInfo(2)
            }
        )
        mList.add(
            ProfileEditingBottomSheetFragment.BottomSheetItem(
                "暂不选择"
            ) {
                setGenderInfo(0)
            }
        )
        mList.add(
            ProfileEditingBottomSheetFragment.BottomSheetItem(
                "取消"
            ) {
                logButtonClicked(3)
            }
        )
    }
}
