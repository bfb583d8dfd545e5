/*
 * Drives the bottom bar of the tube introduction panel, which has a collect toggle and a
 * resume-play button, and shows it only when the panel is full page. onCreate looks up the views
 * and onBind fills them from the entering template, wires the clicks, logs the button show and
 * subscribes to favorite events; onUnbind unsubscribes. A collect tap checks login, sends a
 * favorite request and, on success, updates the tube's model first and then the label, logs the
 * result and shows a toast. FavoriteEvents raised elsewhere keep the label in step with the tube's
 * state, except while this presenter's own request is in flight.
 */
package com.kwai.theater.component.panel.introduction.presenter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.base.favorite.FavoriteEvent
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter
import com.kwai.theater.component.base.favorite.FavoriteRequestManager
import com.kwai.theater.component.base.utils.CollectChaseTextHelper
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.StringUtil
import com.velbeno.gifshow.log.model.LogEventBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for both bottom containers and tells them apart by reference in
 * onClick.
 */
class PanelIntroductionBottomCollectPresenter : PanelIntroductionBasePresenter(), View.OnClickListener {

    private lateinit var mAdTemplate: CtAdTemplate
    private lateinit var mTubeInfo: TubeInfo

    /**
     * Set in onDestroy and checked in onSuccess, so a response that arrives after destruction does
     * not touch views or show a toast.
     */
    private var mIsDestroy = false
    private lateinit var mBottomBar: View

    private lateinit var mCollectContainer: View
    private lateinit var mCollectIcon: View
    private lateinit var mCollectTv: TextView
    /**
     * True from sending a request until either callback runs. It drops repeated taps and makes
     * onFavoriteEvent ignore events in that window.
     */
    private var mIsRequesting = false
    private lateinit var mPlayingContainer: View

    /**
     * Returns true and opens login only when the egid is empty and the user is also logged out. A
     * logged-in user with an empty egid passes through.
     */
    private fun hitGidException(): Boolean {
        if (TextUtils.isEmpty(KvUtils.getEGid()) &&
            !LoginManager.getInstance()
                .isLogin
        ) {
            ComponentsManager.get(
                CtTubeComponents::class.java
            )?.gotoLogin(activity)
            return true
        }
        return false
    }

    /**
     * isCollect is the target state computed before the request is sent, so the click is logged
     * even when the request later fails.
     */
    private fun logCollectClick(isCollect: Boolean) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .setCtAdTemplate(mAdTemplate)
                        .build()
                )
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(mTubeInfo)
                        .setButtonType(if (isCollect) "collect" else "cancel_collect")
                        .setButtonPos("FULLSCREEN_PAGE")
                        .setCtAdTemplate(mAdTemplate)
                        .build()
                )
        )
    }

    /**
     * Runs once per full-page bind. Its page name comes from SlideLogHelper rather than the fixed
     * introduction page name the click events use.
     */
    private fun logCollectShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setButtonPos("POPUP")
                        .build()
                )
        )
    }

    /**
     * Runs only after a successful request. The catch sends any Throwable to the SDK exception
     * report instead of rethrowing, so a logging failure cannot stop the model and UI update that
     * follows.
     */
    private fun logResult(isCollect: Boolean) {
        try {
            val photoInfo: PhotoInfo = CtAdTemplateHelper.getPhotoInfo(mAdTemplate)
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT"
            elementPackage.params = ConanLogExpParam.obtain()
                .setButtonResult(if (isCollect) "collect" else "cancel_collect")
                .setTubeInfo(mAdTemplate.tubeInfo)
                .setEnterAction("FEED")
                .setButtonPos("FULLSCREEN_PAGE")
                .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                .setCtAdTemplate(mAdTemplate)
                .build()

            val urlPackage = ClientEvent.UrlPackage()
            urlPackage.page2 = "TUBE_INTRODUCE_DETAIL"
            urlPackage.params = ConanLogExpParam.obtain()
                .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                .setTubeInfo(mTubeInfo)
                .build()

            // The apply block hands the built task-event builder itself to ConanLogReporter
            // together with the tube info.
            LogEventBuilder.TaskEventBuilder
                .newBuilder(
                    7,
                    "TUBE_COLLECT_TUBE_RESULT"
                )
                .setUrlPackage(urlPackage)
                .setElementPackage(elementPackage)
                .apply {
                    ConanLogReporter.logTaskEvent(mTubeInfo, this)
                }
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }

    }

    /**
     * Logged after the back press in onClick has already been dispatched.
     */
    private fun logResumePlayClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .build()
                )
                .setElementName("TUBE_CONTINUE_PLAY_BUTTON")
        )
    }

    /**
     * Order matters: the login check comes first so a redirected user never sets the in-flight
     * flag. The guard then sets the flag, and the target is the inverse of the current state
     * (isFavorite false gives goToCollect true, which means collect).
     */
    private fun requestCollect() {
        if (hitGidException()) {
            return
        }
        if (mIsRequesting) {
            return
        }
        mIsRequesting = true
        val goToCollect = !mTubeInfo.isFavorite
        logCollectClick(goToCollect)
        FavoriteRequestManager.getInstance().requestCollect(
            goToCollect, listOf(mTubeInfo),
            object : FavoriteRequestListenerAdapter() {
                // Clears the flag so the user can tap again. The label stays unchanged because the
                // model was never updated.
                override fun onError(code: Int, errorMsg: String) {
                    super.onError(code, errorMsg)
                    mIsRequesting = false
                }

                override fun onSuccess() {
                    // Cleared before the destroy check, so the flag cannot stay stuck for a
                    // presenter that is torn down mid-request.
                    mIsRequesting = false
                    if (this@PanelIntroductionBottomCollectPresenter.mIsDestroy) {
                        return
                    }

                    logResult(goToCollect)
                    // Updates the model before the UI because updateCollectUi is given the
                    // refreshed mTubeInfo.isFavorite.
                    mTubeInfo.doFavoriteUpdate(goToCollect)
                    updateCollectUi(mTubeInfo.isFavorite)
                    if (goToCollect) {
                        AppToastUtil.showToast(
                            context,
                            CollectChaseTextHelper.getCollectToastText(true)
                        )
                    } else {
                        AppToastUtil.showToast(
                            context,
                            CollectChaseTextHelper.getCollectToastText(false)
                        )
                    }
                }
            }
        )
    }

    /**
     * When the tube is collected, the plus icon is hidden and the label switches to the collected
     * text. Otherwise the icon comes back with the collect text.
     */
    private fun updateCollectUi(isFavorite: Boolean) {
        if (isFavorite) {
            mCollectIcon.visibility = View.GONE
            mCollectTv.text = CollectChaseTextHelper.getCollectedButtonText()
        } else {
            mCollectIcon.visibility = View.VISIBLE
            mCollectTv.text = CollectChaseTextHelper.getCollectButtonText()
        }
    }

    /**
     * Half-page panels return here, so the bar stays hidden, no listeners are set and the lateinit
     * model fields remain uninitialised. The click and event paths that read them are only wired
     * after this check.
     */
    override fun onBind() {
        super.onBind()

        if (!mCallerContext.mTubePanelParam.mIsFullPage) {
            return
        }

        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate
        mTubeInfo = mAdTemplate.tubeInfo

        mBottomBar.visibility = View.VISIBLE
        mCollectContainer.setOnClickListener(this)
        mPlayingContainer.setOnClickListener(this)
        updateCollectUi(mTubeInfo.isFavorite)

        logCollectShow()

        // Registers last, after mTubeInfo is assigned, because onFavoriteEvent reads it.
        EventBus.getDefault().register(this)
    }

    override fun onClick(view: View) {
        if (view === mPlayingContainer) {
            // Going back closes the introduction panel, which returns the user to playback.
            mCallerContext.mFragment.activity.onBackPressed()
            logResumePlayClick()
        } else if (view === mCollectContainer) {
            requestCollect()
        }
    }

    /**
     * Runs before onBind, which relies on these views being resolved.
     */
    override fun onCreate() {
        super.onCreate()
        mBottomBar = findViewById(R.id.bottom_container)
        mCollectContainer = findViewById(R.id.detail_panel_bottom_collect_container)
        mCollectIcon = findViewById(R.id.detail_panel_bottom_collect_icon)
        mCollectTv = findViewById(R.id.detail_panel_bottom_collect_tv)
        mPlayingContainer = findViewById(R.id.detail_panel_bottom_play_container)
    }

    override fun onDestroy() {
        super.onDestroy()
        mIsDestroy = true
    }

    /**
     * Delivered on the main thread because it changes views. Events that arrive while this
     * presenter's own request is pending are skipped, since its onSuccess applies that change
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteEvent(event: FavoriteEvent) {
        if (mIsRequesting) {
            return
        }

        val list = event.mTubeInfoList
        // Matches entries by tubeId. The model takes the matching entry's isFavorite, while the
        // label takes the event-level isFavorite.
        for (tubeInfo in list) {
            if (StringUtil.isEquals(mTubeInfo.tubeId, tubeInfo.tubeId)) {
                mTubeInfo.doFavoriteUpdate(tubeInfo.isFavorite)
                updateCollectUi(event.isFavorite)
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
