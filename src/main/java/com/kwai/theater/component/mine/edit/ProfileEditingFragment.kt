/*
 * Hosts the profile editing page. It registers six presenters and builds the caller context that
 * they share. That context carries the fragment, two separately parsed copies of the user info
 * passed in the "tube_user_info" argument, and a page-visibility helper. The helper is created and
 * started while the context is built, and it is told about pauses in onPause.
 */
package com.kwai.theater.component.mine.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.mine.R
import com.kwai.theater.component.mine.edit.mvp.ProfileEditingCallerContext
import com.kwai.theater.component.mine.edit.presenter.ProfileEditingAuditingPresenter
import com.kwai.theater.component.mine.edit.presenter.ProfileEditingAvatarPresenter
import com.kwai.theater.component.mine.edit.presenter.ProfileEditingGenderPresenter
import com.kwai.theater.component.mine.edit.presenter.ProfileEditingNickNamePresenter
import com.kwai.theater.component.mine.edit.presenter.ProfileEditingShowPresenter
import com.kwai.theater.component.mine.edit.presenter.ProfileEditingUpdatePresenter
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils
import com.kwai.theater.framework.core.model.TubeUserInfo
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.utility.ViewUtils
import org.json.JSONObject

class ProfileEditingFragment : BaseMVPFragment<ProfileEditingCallerContext>() {
    override fun getPage2(): String = "TUBE_PERSONAL_HEAD_SETTINGS_PAGE"
    private var mFragmentPageVisibleHelper: FragmentPageVisibleHelper? = null
    override fun getLayoutResId(): Int = R.layout.theater_profile_editing_layout

    override fun enableLazy(): Boolean {
        return false
    }

    /**
     * Presenters are added in this order; if presenters is null, none are added.
     */
    override fun onCreatePresenter(presenters: Presenter?) {
        presenters?.addPresenter(ProfileEditingNickNamePresenter())
        presenters?.addPresenter(ProfileEditingAvatarPresenter())
        presenters?.addPresenter(ProfileEditingGenderPresenter())
        presenters?.addPresenter(ProfileEditingUpdatePresenter())
        presenters?.addPresenter(ProfileEditingShowPresenter())
        presenters?.addPresenter(ProfileEditingAuditingPresenter())
    }

    override fun onPause() {
        super.onPause()
        // The helper stays null until onCreateCallerContext has run, and in that case the pause is
        // not forwarded.
        mFragmentPageVisibleHelper?.onFragmentPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In immersive mode the content would sit under the status bar, so top padding equal to
        // its height moves it below.
        if (AppImmersiveUtils.isImmersiveMode(activity)) {
            view.setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0)
        }
    }

    override fun onCreateCallerContext(): ProfileEditingCallerContext {
        val fragmentCallerContext = ProfileEditingCallerContext().apply {
            mFragment = this@ProfileEditingFragment
        }
        // If the arguments or the key are missing, the result is null or empty, and both user info
        // fields stay unset. A non-empty string that is not valid JSON makes the JSONObject
        // constructor throw JSONException.
        val tubeUserInfoStr = arguments?.getString("tube_user_info", "")
        if (!TextUtils.isEmpty(tubeUserInfoStr)) {
            fragmentCallerContext.mTubeUserInfo =
                TubeUserInfo().apply { parseJson(tubeUserInfoStr?.let { JSONObject(it) }) }

            // This is a second, independent parse of the same string, so changes made to the
            // editing copy leave mTubeUserInfo unchanged.
            fragmentCallerContext.mTubeUserInfoForEditing =
                TubeUserInfo().apply { parseJson(tubeUserInfoStr?.let { JSONObject(it) }) }
        }
        // The helper is kept on the fragment so that onPause can reach it, and it is also stored
        // in the context shared with the presenters.
        mFragmentPageVisibleHelper = FragmentPageVisibleHelper(this, mContainerView, 70)
        mFragmentPageVisibleHelper?.startObserveViewVisible()
        fragmentCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper
        return fragmentCallerContext
    }
}
