/*
 * Manages a floating login-guide pendant on the home tab page: whether it is shown, hidden, or
 * still has to be built. Each listener registered in onBind records some state and then calls
 * updateLoginGuidePendantVisibility. That state is the selected pager index, the editing flag, the
 * rec sub-page name, or a login change. The visibility check either hides the existing view or
 * shows it, and when no view exists yet it fetches pendant info from the network. The response, or
 * an empty fallback on error, becomes a pendant view that is added to the root view on the UI
 * thread. onUnbind removes the same listeners and cancels any pending request, so the two calls
 * must stay paired.
 */
package com.kwai.theater.component.home.tab.presenter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.component.api.home.HomeTabPageName
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.home.FragmentUINotifier
import com.kwai.theater.component.base.home.RecTabChangeNotifier
import com.kwai.theater.component.home.login.BaseLoginGuidePendantView
import com.kwai.theater.component.home.login.LoginGuidePendantView
import com.kwai.theater.component.home.login.WeakLoginGuidePendantView
import com.kwai.theater.component.home.login.request.LoginGuidePendantRequest
import com.kwai.theater.component.home.login.request.LoginGuidePendantResultData
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONObject

class LoginGuidePendantPresenter : HomeTabBasePresenter() {
    /**
     * The one pendant view in use, or null until the first fetch completes. Each run of
     * createLoginGuidePendantView detaches it and replaces it.
     */
    internal var mFloatView: BaseLoginGuidePendantView? = null
    /**
     * The latest pendant-info request. It is cancelled before a new one starts and again on
     * unbind.
     */
    private var mNetworking: Networking<LoginGuidePendantRequest, LoginGuidePendantResultData>? = null
    /**
     * The pager position last seen, which isCurrentTabEquals compares against mTabPositionMap.
     */
    private var mCurrentFragmentIndex = 0
    /**
     * True while the title bar and tabs are hidden; the pendant stays hidden for that whole time.
     */
    private var mEditing = false
    /**
     * The page name reported by RecTabChangeNotifier. REC_SLIDE_TUBE or REC_SLIDE_GAME hides the
     * pendant, but only while the rec tab is selected.
     */
    private var mRecHotTabCurrentPageName: String? = ""

    /**
     * Set when the user taps login from the pendant, and cleared on any login outcome. On success
     * it switches the pager to the welfare tab.
     */
    internal var mClickedToLogin = false

    private val mEditListener: FragmentUINotifier.Listener =
        object : FragmentUINotifier.Listener {
            override fun onTitleBarAndTabChanged(show: Boolean) {
                // When show is false the tabs are hidden, so mEditing becomes true and the pendant
                // hides.
                mEditing = !show
                updateLoginGuidePendantVisibility()
            }
        }

    private val mLoginListener: LoginManager.OnLoginListener =
        object : LoginManager.OnLoginListener {
            override fun onLoginSuccess() {
                updateLoginGuidePendantVisibility()
                if (mClickedToLogin) {
                    // If there is no welfare tab, the pager stays where it is, but the flag is
                    // still cleared.
                    val welfareTabIndex = mCallerContext.mTabPositionMap.get("HOME_TAB_WELFARE")
                    if (welfareTabIndex != null) mCallerContext.mViewPager.currentItem = welfareTabIndex
                    mClickedToLogin = false
                }
            }

            override fun onLoginFailure(error: String) {
                mClickedToLogin = false
            }

            override fun onLogout() {
                mClickedToLogin = false
                updateLoginGuidePendantVisibility()
            }
        }

    private val mPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mCurrentFragmentIndex = position
                updateLoginGuidePendantVisibility()
            }
        }

    private val mFragmentVisibleListener: FragmentVisibleListener =
        object : FragmentVisibleListener {
            override fun onVisible(fromUserTouch: Boolean) {
                updateLoginGuidePendantVisibility()
            }

            override fun onInVisible(fromUserTouch: Boolean) {
            }
        }

    private val mRecHotTabSelectedListener =
        object : RecTabChangeNotifier.Listener {
            override fun onRecTabScrolled(position: Int, positionOffset: Float) {
            }

            override fun onRecTabChange(
                position: Int,
                pageName: String?
            ) {
                mRecHotTabCurrentPageName = pageName
                updateLoginGuidePendantVisibility()
            }
        }

    override fun onBind() {
        super.onBind()
        LoginManager.getInstance().registerLoginListener(mLoginListener)
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        // The current item is read here so the first check uses the real starting tab instead of
        // 0.
        mCurrentFragmentIndex = mCallerContext.mViewPager.getCurrentItem()
        // If no view exists yet, this first check may start a fetch right away.
        updateLoginGuidePendantVisibility()
        FragmentUINotifier.getInstance().register(mEditListener)
        mCallerContext.mFragment.addFragmentVisibleListener(mFragmentVisibleListener)
        RecTabChangeNotifier.getInstance().register(mRecHotTabSelectedListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        LoginManager.getInstance().unregisterLoginListener(mLoginListener)
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        if (mNetworking != null) {
            mNetworking!!.cancel()
        }
        FragmentUINotifier.getInstance().unregister(mEditListener)
        mCallerContext.mFragment.removeFragmentVisibleListener(mFragmentVisibleListener)
        RecTabChangeNotifier.getInstance().unregister(mRecHotTabSelectedListener)
    }

    private fun fetchLoginGuidePendantInfo(rootView: ViewGroup) {
        // Cancelling the earlier request means only the newest response builds a view.
        mNetworking?.cancel()
        mNetworking = object : Networking<LoginGuidePendantRequest, LoginGuidePendantResultData>() {
            override fun createRequest(): LoginGuidePendantRequest {
                return LoginGuidePendantRequest()
            }

            override fun parseData(dataBody: String): LoginGuidePendantResultData {
                val data = LoginGuidePendantResultData()
                data.parseJson(JSONObject(dataBody))
                return data
            }
        }

        mNetworking!!.request(object : RequestListenerAdapter<LoginGuidePendantRequest, LoginGuidePendantResultData>() {
            override fun onSuccess(request: LoginGuidePendantRequest, response: LoginGuidePendantResultData) {
                // The server's style, icon URL and title decide which pendant variant gets built.
                createLoginGuidePendantView(rootView, response.iconUrl, response.title, response.style)
            }

            override fun onError(request: LoginGuidePendantRequest, errorCode: Int, errorMsg: String?) {
                super.onError(request, errorCode, errorMsg)
                // On failure a pendant is still built, with empty text and style 0, which means
                // the full LoginGuidePendantView variant.
                createLoginGuidePendantView(rootView, "", "", 0)
            }
        })
    }

    private fun createLoginGuidePendantView(
        rootView: ViewGroup, imageUrl: String?,
        title: String?, style: Int = 0
    ) {
        val context: Context = WrapperUtils.wrapContextIfNeed(rootView.context)
        // Removing and adding the view go through Utils.runOnUiThread, so they happen on the UI
        // thread whichever thread the callback uses.
        Utils.runOnUiThread(Runnable {
            val mPendantView = mFloatView
            // The previous pendant is detached first so that repeated fetches never leave two
            // pendants in rootView.
            if (mPendantView != null) {
                val parent = mPendantView.parent
                if (parent is ViewGroup) {
                    parent.removeView(mPendantView)
                }
            }
            val clickListener = object : BaseLoginGuidePendantView.ClickListener {
                override fun onLoginClick() {
                    // Login is only started while the pendant is visible, and the flag is set
                    // before opening the login page.
                    if (mFloatView != null && mFloatView!!.visibility == View.VISIBLE) {
                        logClick()
                        mClickedToLogin = true
                        ComponentsManager.get(LoginComponent::class.java).goLoginPage(mCallerContext.mFragment.activity)
                    }
                }

                // The welfare button opens the welfare activity directly and does not set
                // mClickedToLogin.
                override fun onWelfareClick() {
                    logClick()
                    gotoWelfarePage()
                }
            }
            // Any style above 0 picks the weak variant. A style of 0 or below picks the full
            // variant with icon and title.
            mFloatView = if (style > 0) {
                WeakLoginGuidePendantView(context, clickListener)
            } else {
                LoginGuidePendantView(context, imageUrl, title, clickListener)
            }
            rootView.addView(mFloatView)
            // The check runs again so the new view's visibility matches the current state. Because
            // mFloatView is now set, this does not fetch again.
            updateLoginGuidePendantVisibility()
        })
    }

    internal fun gotoWelfarePage() {
        val component = ComponentsManager.get(WelfareComponent::class.java)
        if (component != null) {
            component.launchWelfareActivity(ServiceProvider.getContext(), "login_guide_pendant")
        }
    }

    /**
     * Returns true only when the named tab exists and is the selected index. For example, with
     * HOME_TAB_WELFARE mapped to 2 and index 2, the result is true; a name missing from the map
     * gives false.
     */
    private fun isCurrentTabEquals(@HomeTabPageName pageName: String): Boolean {
        val tabIndex = mCallerContext.mTabPositionMap[pageName]
        return tabIndex != null && tabIndex == mCurrentFragmentIndex
    }

    /**
     * The pendant hides if any one of these holds: the welfare tab is selected, the welfare amount
     * is negative, the tabs are in editing mode, or the rec tab shows REC_SLIDE_TUBE or
     * REC_SLIDE_GAME. Otherwise it shows. For example, REC_SLIDE_TUBE recorded while another tab
     * is selected does not hide it.
     */
    private fun updateLoginGuidePendantVisibility() {
        val component: WelfareComponent = ComponentsManager.get(WelfareComponent::class.java)
        val amount = component.currentWelfarePendantAmount
        if (isCurrentTabEquals("HOME_TAB_WELFARE") || (amount < 0) || mEditing ||
            (TextUtils.equals("REC_SLIDE_TUBE", mRecHotTabCurrentPageName) &&
                    isCurrentTabEquals("HOME_TAB_REC")) ||
            (TextUtils.equals("REC_SLIDE_GAME", mRecHotTabCurrentPageName) &&
                    isCurrentTabEquals("HOME_TAB_REC"))
        ) {
            hideLoginGuidePendantView()
        } else {
            // rootView is cast to ViewGroup because that is the container the pendant is added to.
            showLoginGuidePendantView(rootView as ViewGroup)
        }
    }

    /**
     * INVISIBLE keeps the view attached, so the next show reuses it without a new request. Before
     * any view exists, this does nothing.
     */
    private fun hideLoginGuidePendantView() {
        if (mFloatView != null) {
            mFloatView!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Maps the selected tab to the page name used for logging. The rec tab and any unmapped index
     * report TUBE_HOME_RECO.
     */
    private val conanPageName: String
        get() {
            val pageName = mCallerContext.mPositionTabMap[mCurrentFragmentIndex]
            return if ("HOME_TAB_WELFARE" == pageName) {
                "TUBE_BENEFITS"
            } else if ("HOME_TAB_NOVEL" == pageName) {
                "NOVEL_BOOK_MALL"
            } else if ("HOME_TAB_MINE" == pageName) {
                "TUBE_MY_PROFILE"
            } else {
                "TUBE_HOME_RECO"
            }
        }

    /**
     * If a view exists, it is made visible, updated for the current login state, and an exposure
     * is logged on every call. If not, a fetch starts, and the view it creates runs the check
     * again.
     */
    private fun showLoginGuidePendantView(viewGroup: ViewGroup) {
        if (mFloatView != null) {
            mFloatView!!.visibility = View.VISIBLE
            mFloatView!!.updateViewType(LoginManager.getInstance().isLogin)
            logElementShow()
        } else {
            fetchLoginGuidePendantInfo(viewGroup)
        }
    }

    private fun logElementShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(conanPageName)
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
        )
    }

    /**
     * Uses the same page and element name as logElementShow, so clicks and exposures are reported
     * under matching keys.
     */
    internal fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName(conanPageName)
                .setElementName("TUBE_XIFAN_COIN_PENDANT")
        )
    }
}
