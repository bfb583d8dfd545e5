/*
 * Drives the full-page bottom bar of the introduction panel, which holds a collect toggle and a
 * continue-play button. onCreate finds the views. onBind exits early for half pages. Otherwise it
 * reads the entry DetailInfo and its TubeInfo, wires clicks, renders the collect state, reports a
 * show event and passes the presenter to c_2.c().o; onUnbind later passes it to r. A collect tap
 * sends a FavoriteManager request, gated by login and an in-flight flag. Request results and
 * incoming FavoriteEvents update tubeInfo and the label.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.favorite.FavoriteCallbackAdapter
import com.kwai.theater.component.base.favorite.FavoriteManager
import com.kwai.theater.component.base.utils.FavoriteListName
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.FavoriteEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.StringUtils2
import com.velbeno.gifshow.log.model.LogEventBuilder
import mr.c_2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TubeIntroPresenter : IntroductionPresenter(), View.OnClickListener {
    private lateinit var collectContainer: View
    private lateinit var collectIcon: View
    private lateinit var collectTv: TextView
    /**
     * True from the moment a favorite request is sent until either callback runs; it blocks a
     * second tap and makes onFavoriteEvent ignore events while the request is pending.
     */
    private var isRequesting = false
    /**
     * Set in onRelease and never cleared; a success callback arriving after release skips the
     * report, state update and toast.
     */
    private var isReleased = false
    private lateinit var bottomBar: View
    private lateinit var playingContainer: View
    /**
     * adTemplate and tubeInfo are assigned only in a full-page onBind; reading them after a bind
     * that returned early throws UninitializedPropertyAccessException.
     */
    private lateinit var adTemplate: DetailInfo
    private lateinit var tubeInfo: TubeInfo

    override fun onCreate() {
        super.onCreate()
        bottomBar = findViewById(SlideDetailResourceIds.bottom_container)
        collectContainer = findViewById(SlideDetailResourceIds.detail_panel_bottom_collect_container)
        collectIcon = findViewById(SlideDetailResourceIds.detail_panel_bottom_collect_icon)
        collectTv = findViewById(SlideDetailResourceIds.detail_panel_bottom_collect_tv)
        playingContainer = findViewById(SlideDetailResourceIds.detail_panel_bottom_play_container)
    }

    override fun onBind() {
        super.onBind()
        val panelParam = mCallerContext.mTubePanelParam
        // Half-page binds leave the bottom bar untouched, attach no click listeners, send no show
        // report and do not call c_2.
        if (!panelParam.mIsFullPage) {
            return
        }
        adTemplate = panelParam.mEnterTemplate
        tubeInfo = adTemplate.tubeInfo
        bottomBar.visibility = View.VISIBLE
        collectContainer.setOnClickListener(this)
        playingContainer.setOnClickListener(this)
        updateCollectView(tubeInfo.isFavorite)
        reportCollectShow()
        c_2.c().o(this)
    }

    override fun onRelease() {
        super.onRelease()
        isReleased = true
    }

    override fun onUnbind() {
        super.onUnbind()
        c_2.c().r(this)
    }

    /**
     * Returns true when there is no user id and LoginManager reports no login, after opening the
     * login page as a side effect; false means the user may go on, so toggleFavorite stops on
     * true.
     */
    private val isLogin: Boolean
        get() {
            if (TextUtils.isEmpty(AppUtils.getUserId()) && !LoginManager.getInstance()
                    .isLoggedIn
            ) {
                val loginPlugin = ComponentManager.getComponent(
                    LoginComponent::class.java
                )
                loginPlugin.openLoginPage(activity)
                return true
            }
            return false
        }

    /**
     * Reported before the request is sent, with sign "collect" when the new state is favorited and
     * "cancel_collect" when unfavoriting, plus a FULL or HALF page type.
     */
    private fun reportCollectClick(isFavorite: Boolean) {
        ConanReporter.reportClick(
            ClickMetaData.obtain(adTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanRequestParams.create()
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .setDetailInfo(adTemplate)
                        .toJsonString()
                )
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setSign(if (isFavorite) "collect" else "cancel_collect")
                        .setLockReason("FULLSCREEN_PAGE")
                        .setDetailInfo(adTemplate)
                        .toJsonString()
                )
        )
    }

    private fun reportCollectShow() {
        ConanReporter.reportShow(
            ShowMetaData.obtain(adTemplate)
                .setPageName(SlideLogHelper.getPageName(adTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(adTemplate)
                        .setLockReason("POPUP")
                        .toJsonString()
                )
        )
    }

    /**
     * Built by hand as a task event with both URL and element packages; any exception is passed to
     * ServiceProvider.reportError, so a logging failure does not abort the rest of onSuccess.
     */
    private fun reportCollectResult(isFavorite: Boolean) {
        try {
            val photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate)
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT"
            elementPackage.params = ConanRequestParams.create()
                .setActionType(if (isFavorite) "collect" else "cancel_collect")
                .setTubeInfo(adTemplate.tubeInfo)
                .setCoverUrl("FEED")
                .setLockReason("FULLSCREEN_PAGE")
                .setPosition(EpisodeHelper.getPosition(photoInfo))
                .setDetailInfo(adTemplate)
                .toJsonString()
            val urlPackage = ClientEvent.UrlPackage()
            urlPackage.page2 = "TUBE_INTRODUCE_DETAIL"
            urlPackage.params = ConanRequestParams.create()
                .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                .setTubeInfo(tubeInfo)
                .toJsonString()
            val builder = LogEventBuilder.TaskEventBuilder.newBuilder(
                7,
                "TUBE_COLLECT_TUBE_RESULT"
            )
                .setUrlPackage(urlPackage).setElementPackage(elementPackage)
            ConanReporter.reportTaskEvent(tubeInfo, builder)
        } catch (e: Throwable) {
            ServiceProvider.reportError(e)
        }
    }

    private fun reportContinuePlayClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain(adTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanRequestParams.create()
                        .setDetailInfo(adTemplate)
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .toJsonString()
                )
                .setElementName("TUBE_CONTINUE_PLAY_BUTTON")
        )
    }

    /**
     * Returns at once if the user is not logged in or a request is already running. Otherwise the
     * target state is the inverse of tubeInfo.isFavorite, e.g. false becomes a request to
     * favorite.
     */
    private fun toggleFavorite() {
        if (this.isLogin) {
            return
        }
        if (this.isRequesting) {
            return
        }
        // Set before the async call so that rapid double taps send only one request; both onError
        // and onSuccess clear it.
        isRequesting = true

        val favorite = !tubeInfo.isFavorite
        reportCollectClick(favorite)
        FavoriteManager.getInstance().favoriteTubeInfos(
            favorite,
            listOf(tubeInfo),
            object : FavoriteCallbackAdapter() {
                override fun onError(code: Int, errorMsg: String) {
                    super.onError(code, errorMsg)
                    isRequesting = false
                }

                // isRequesting is cleared before the release check, so it is reset even when the
                // rest of the callback is skipped.
                override fun onSuccess() {
                    isRequesting = false
                    if (isReleased) {
                        return
                    }
                    reportCollectResult(favorite)
                    // Local state changes only after the server reports success; on error the view
                    // keeps the old state, so nothing has to be rolled back.
                    tubeInfo.doFavoriteUpdate(favorite)
                    updateCollectView(tubeInfo.isFavorite)
                    if (favorite) {
                        ToastUtils.show(
                            context,
                            FavoriteListName.getToastText(true)
                        )
                    } else {
                        ToastUtils.show(
                            context,
                            FavoriteListName.getToastText(false)
                        )
                    }
                }
            }
        )
    }

    private fun updateCollectView(isFavorite: Boolean) {
        if (isFavorite) {
            collectIcon.visibility = View.GONE
            collectTv.text = FavoriteListName.getFavoritedText()
        } else {
            collectIcon.visibility = View.VISIBLE
            collectTv.text = FavoriteListName.getFavoriteText()
        }
    }

    override fun onClick(v: View) {
        // Continue-play closes the panel through the activity's back press and then reports the
        // click; clicks on any other view are ignored.
        if (v == playingContainer) {
            mCallerContext.introductionPanel.activity.onBackPressed()
            reportContinuePlayClick()
        } else if (v == collectContainer) {
            toggleFavorite()
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view updates need. Each
     * entry of event.mTubeInfoList whose tubeId matches updates tubeInfo and the label, and events
     * that arrive during this presenter's own request are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteEvent(event: FavoriteEvent) {
        if (this.isRequesting) {
            return
        }
        for (info in event.mTubeInfoList) {
            if (StringUtils2.isEqual(this.tubeInfo.tubeId, info.tubeId)) {
                tubeInfo.doFavoriteUpdate(info.isFavorite)
                // The label follows event.isFavorite, while tubeInfo takes the matching entry's
                // own isFavorite.
                updateCollectView(event.isFavorite)
            }
        }
    }
}
