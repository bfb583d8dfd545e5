/*
 * Sets up the profile editing screen as an MVP fragment: createModel fills a ProfileModel from the
 * "tube_user_info" argument and starts a VisibleHelper, and six presenters are attached to work on
 * that model. The layout follows the dark or light theme, full-screen activities get status-bar
 * padding on top, and onPause pauses the visibility helper kept from createModel.
 */
package com.kwai.theater.component.mine.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.kwai.theater.component.base.core.mvp.BaseMvpFragment
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.base.widget.visible.VisibleHelper
import com.kwai.theater.component.mine.MineLayoutIds
import com.kwai.theater.component.mine.profile.mvp.ProfileModel
import com.kwai.theater.component.mine.profile.presenter.NicknameEditPresenter
import com.kwai.theater.component.mine.profile.presenter.ProfileEditingAvatarPresenter
import com.kwai.theater.component.mine.profile.presenter.ProfileEditingGenderPresenter
import com.kwai.theater.component.mine.profile.presenter.ProfileEditingUpdatePresenter
import com.kwai.theater.component.mine.profile.presenter.ProfileVisibilityPresenter
import com.kwai.theater.component.mine.profile.presenter.ProfileVisiblePresenter
import com.kwai.theater.framework.base.compact.utils.CompactUtils
import com.kwai.theater.framework.core.model.TubeUserInfo
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.utility.ViewUtils2
import org.json.JSONObject

class ProfileEditFragment : BaseMvpFragment<ProfileModel>() {
    private var visibleController: VisibleHelper? = null

    override fun getPage2(): String = "TUBE_PERSONAL_HEAD_SETTINGS_PAGE"

    override fun createModel(): ProfileModel {
        val callerContext = ProfileModel()
        callerContext.fragment = this

        // A missing key yields the default empty string and missing arguments yield null; both
        // skip parsing and leave userInfo and cachedUserInfo unset.
        val tubeUserInfoString = arguments?.getString("tube_user_info", "")
        if (!TextUtils.isEmpty(tubeUserInfoString)) {
            val userInfo = TubeUserInfo()
            userInfo.parseJson(JSONObject(tubeUserInfoString))
            callerContext.userInfo = userInfo

            // Parsing the same JSON a second time gives cachedUserInfo its own instance, separate
            // from the userInfo object.
            val cachedInfo = TubeUserInfo()
            cachedInfo.parseJson(JSONObject(tubeUserInfoString))
            callerContext.cachedUserInfo = cachedInfo
        }
        // The helper is kept in the model for the presenters and in visibleController so that
        // onPause can reach it.
        val visibleWidget = VisibleHelper(this, mContainerView, 70)
        visibleWidget.start()
        callerContext.visibleWidget = visibleWidget
        visibleController = visibleWidget
        return callerContext
    }

    override fun getLayoutResId(): Int {
        val layoutResId: Int =
            if (ThemeUtils.isDarkTheme()) {
                MineLayoutIds.PROFILE_EDIT_DARK
            } else {
                MineLayoutIds.PROFILE_EDIT
            }
        return layoutResId
    }

    override fun addPresenters(presenter: Presenter?) {
        presenter?.addPresenter(NicknameEditPresenter())
        presenter?.addPresenter(ProfileEditingAvatarPresenter())
        presenter?.addPresenter(ProfileEditingGenderPresenter())
        presenter?.addPresenter(ProfileEditingUpdatePresenter())
        presenter?.addPresenter(ProfileVisiblePresenter())
        presenter?.addPresenter(ProfileVisibilityPresenter())
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)
        // Top padding equals the status bar height, so in full screen the content starts below the
        // status bar.
        if (CompactUtils.isFullScreen(getActivity())) {
            view.setPadding(0, ViewUtils2.getStatusBarHeight(mContext), 0, 0)
        }
    }

    override fun enableLazy(): Boolean = false

    override fun onPause() {
        super.onPause()
        // The ?. call does nothing if createModel has not yet stored a helper.
        visibleController?.pause()
    }
}
