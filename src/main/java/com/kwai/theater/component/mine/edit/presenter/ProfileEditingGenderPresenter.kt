/*
 * Shows the user's gender on the profile editing page and lets it be changed through a bottom
 * sheet of four items. Binding shows the stored gender from mTubeUserInfo. Picking an item writes
 * the new code into mTubeUserInfoForEditing, posts a ProfileEditedEvent and logs a click. The
 * sheet logs one show event each time it is opened. Display, update and click logging all run
 * through setGenderInfo, so one gender code sets the text, the colour, the stored value and the
 * logged button name.
 */
package com.kwai.theater.component.mine.edit.presenter

import android.view.ViewGroup
import android.widget.TextView

import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingBasePresenter
import com.kwai.theater.component.mine.edit.ui.ProfileEditingBottomSheetFragment
import com.kwai.theater.component.mine.event.ProfileEditedEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter
import com.kwai.theater.utility.StringUtil

import org.greenrobot.eventbus.EventBus

class ProfileEditingGenderPresenter : ProfileEditingBasePresenter() {

    private var mGenderLayout: ViewGroup? = null
    private var mGenderText: TextView? = null

    // Gender codes: 1 = male, 2 = female, 0 = not chosen; 3 marks the cancel button
    private val mList = arrayListOf(
        ProfileEditingBottomSheetFragment.BottomSheetItem("男") {
            setGenderInfo(1)
        },
        ProfileEditingBottomSheetFragment.BottomSheetItem("女") {
            setGenderInfo(2)
        },
        ProfileEditingBottomSheetFragment.BottomSheetItem("暂不选择") {
            setGenderInfo(0)
        },
        ProfileEditingBottomSheetFragment.BottomSheetItem("取消") {
            // The cancel item changes nothing and only logs. Its code 3 falls into the CANCEL
            // branch of logButtonClicked.
            logButtonClicked(3)
        }
    )

    override fun onCreate() {
        super.onCreate()
        mGenderLayout = findViewById(R.id.gender_info_layout)
        mGenderText = findViewById(R.id.gender_text)
    }

    override fun onBind() {
        super.onBind()
        // Passing false means the first display logs no click. checkAndUpdate still runs, though,
        // so every bind stores the gender in the editing copy (0 when null) and posts a
        // ProfileEditedEvent.
        setGenderInfo(mCallerContext?.mTubeUserInfo?.gender, false)
        mGenderLayout?.setOnClickListener {
            // A new sheet and listener are built on each tap, so mIsFirstVisible starts out true
            // every time and the show event is logged once per opening, not once per page.
            ProfileEditingBottomSheetFragment(
                mList,
                object : PageVisibleListenerAdapter() {
                    private var mIsFirstVisible: Boolean = true

                    override fun onPageVisible() {
                        if (mIsFirstVisible) {
                            mIsFirstVisible = false
                            logViewShow()
                        }
                    }
                },
            ).show(
                mCallerContext?.mFragment?.childFragmentManager, ""
            )
        }
    }

    private fun setGenderText(text: String, color: String) {
        mGenderText?.text = text
        // The given colour goes through getSafeColor with the grey placeholder colour as the
        // fallback.
        mGenderText?.setTextColor(StringUtil.getSafeColor(color, "#9C9C9C"))
    }

    private fun setGenderInfo(gender: Int?, logClick: Boolean = true) {
        val text: String
        val color: String
        // Codes 0, 1 and 2 show their label in dark text. Anything else, including null when no
        // gender is stored, shows the grey placeholder prompt.
        when (gender) {
            0 -> {
                text = "暂不选择"
                color = "#222222"
            }

            1 -> {
                text = "男"
                color = "#222222"
            }

            2 -> {
                text = "女"
                color = "#222222"
            }

            else -> {
                text = "请选择性别"
                color = "#9C9C9C"
            }
        }
        setGenderText(text, color)
        checkAndUpdate(gender)
        if (logClick) {
            logButtonClicked(gender)
        }
    }

    private fun checkAndUpdate(gender: Int?) {
        val userInfo = mCallerContext?.mTubeUserInfoForEditing
        // Null is stored as 0, so a user with no gender ends up with the same value as choosing
        // the not-chosen item. The event is posted even when there is no editing copy.
        userInfo?.gender = gender ?: 0
        EventBus.getDefault().post(ProfileEditedEvent(""))
    }

    private fun logButtonClicked(button: Int?) {
        val buttonName: String
        // Any value outside 0 to 2 maps to CANCEL, which is how the cancel item's code 3 is
        // reported. The gender items only ever pass 0, 1 or 2.
        when (button) {
            0 -> {
                buttonName = "NO_SELECT"
            }

            1 -> {
                buttonName = "MALE"
            }

            2 -> {
                buttonName = "FEMALE"
            }

            else -> {
                buttonName = "CANCEL"
            }
        }

        // Uses the same page and element names as logViewShow, so click and show events for the
        // popup share them.
        val metaData = ClickMetaData.obtain()
            .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
            .setElementName("TUBE_GENDER_CHOOSE_POPUP")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setButtonName(buttonName)
                    .build()
            )
        ConanLogReporter.logClickEvent(metaData)
    }

    private fun logViewShow() {
        val metaData = ShowMetaData.obtain()
            .setPageName("TUBE_PERSONAL_HEAD_SETTINGS_PAGE")
            .setElementName("TUBE_GENDER_CHOOSE_POPUP")
        ConanLogReporter.logElementShowEvent(metaData)
    }
}
