/*
 * Runs the collect (favorite) button and the continue-play button in the introduction panel's
 * bottom bar, and does so only when the panel is shown as a full page. onCreate looks up the
 * views. onBind reads the entering DetailInfo and its TubeInfo, shows the bar, paints the button
 * from the current favorite flag, logs a show event and registers with EventBus. Tapping collect
 * toggles the favorite state through FavoriteRequestManager, behind a login/eGid check and an
 * in-flight flag, and on success updates mTubeInfo, the label and a toast. FavoriteEvent
 * broadcasts keep the button in sync while no request of this presenter is pending.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter
import com.kwai.theater.component.base.favorite.FavoriteRequestManager
import com.kwai.theater.component.base.utils.CollectChaseTextHelper
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.FavoriteEvent
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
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

class PanelIntroductionBottomCollectPresenter : PanelIntroductionBasePresenter(),
    View.OnClickListener {
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mAdTemplate: DetailInfo
    /**
     * Set just before a collect request and cleared in both callbacks; it drops repeated taps and
     * makes onFavoriteEvent ignore broadcasts while a request is pending.
     */
    private var mIsRequesting = false
    /**
     * Set by onDestroy so that a success callback arriving later skips logging, model and UI work.
     */
    private var mIsDestroy = false

    private lateinit var mBottomBar: View
    private lateinit var mCollectContainer: View
    private lateinit var mCollectIcon: View
    private lateinit var mCollectTv: TextView
    private lateinit var mPlayingContainer: View

    override fun onCreate() {
        super.onCreate()
        mBottomBar = findViewById(R.id.bottom_container)
        mCollectContainer = findViewById(R.id.detail_panel_bottom_collect_container)
        mCollectIcon = findViewById(R.id.detail_panel_bottom_collect_icon)
        mCollectTv = findViewById<TextView>(R.id.detail_panel_bottom_collect_tv)
        mPlayingContainer = findViewById(R.id.detail_panel_bottom_play_container)
    }

    override fun onBind() {
        super.onBind()
        // In half-page mode binding stops here: mAdTemplate and mTubeInfo stay unset, no click
        // listeners are attached and the bar's visibility is not touched.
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
        // Registration comes last, after the button already shows the current flag, and is reached
        // only in full-page mode.
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending request is not cancelled; its success callback checks this flag instead.
        mIsDestroy = true
    }

    override fun onClick(v: View) {
        if (v == mPlayingContainer) {
            // Continue-play is handled as a back press on the hosting activity, and the click is
            // logged after the back press is dispatched; the !! throws if the fragment has no
            // activity.
            mCallerContext.mFragment.activity!!.onBackPressed()
            logResumePlayClick()
        } else if (v == mCollectContainer) {
            requestCollect()
        }
    }

    private fun logResumePlayClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate)
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .build()
                ).setElementName("TUBE_CONTINUE_PLAY_BUTTON")
        )
    }

    private fun requestCollect() {
        // The login check runs before the in-flight check, so a user with no eGid who is not
        // logged in is sent to login even while a request is pending.
        if (hitGidException()) {
            return
        }
        if (mIsRequesting) {
            return
        }

        mIsRequesting = true
        // The target state is the inverse of the current flag: isFavorite false gives needCollect
        // true, a collect request. It is captured here so the callbacks use the choice made at tap
        // time.
        val needCollect = !mTubeInfo.isFavorite

        // The click is logged before the request is sent, whatever the outcome.
        logCollectClick(needCollect)

        FavoriteRequestManager.getInstance().requestCollect(
            needCollect,
            listOf(mTubeInfo),
            object : FavoriteRequestListenerAdapter() {
                // On error only the in-flight flag is cleared, so the button keeps its old state
                // and no toast is shown.
                override fun onError(errorCode: Int, errorMsg: String) {
                    super.onError(errorCode, errorMsg)
                    mIsRequesting = false
                }

                override fun onSuccess() {
                    mIsRequesting = false
                    // After destroy the flag is still cleared, but nothing else runs.
                    if (mIsDestroy) {
                        return
                    }
                    logResult(needCollect)
                    // The local flag changes only after the server confirms, and the UI then reads
                    // it back from mTubeInfo.
                    mTubeInfo.doFavoriteUpdate(needCollect)
                    updateCollectUi(mTubeInfo.isFavorite)
                    // The toast text follows the direction of the request: collected or collect
                    // cancelled.
                    if (needCollect) {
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
     * Reports the confirmed result as a task event with both element and URL packages. The whole
     * body is wrapped so that any exception, for example from the photo info lookup, is reported
     * instead of escaping the success callback.
     */
    private fun logResult(needCollect: Boolean) {
        try {
            val photoInfo: PhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
            val ep = ClientEvent.ElementPackage().apply {
                this.action2 = "TUBE_COLLECT_TUBE_RESULT"
                this.params = ConanLogExpParam.obtain()
                    .setButtonResult(if (needCollect) "collect" else "cancel_collect")
                    .setTubeInfo(mAdTemplate.tubeInfo)
                    .setEnterAction("FEED")
                    .setButtonPos("FULLSCREEN_PAGE")
                    .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                    .setCtAdTemplate(mAdTemplate).build()
            }
            val up = ClientEvent.UrlPackage().apply {
                this.page2 = "TUBE_INTRODUCE_DETAIL"
                this.params = ConanLogExpParam.obtain()
                    .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                    .setTubeInfo(mTubeInfo)
                    .build()
            }

            val builder = LogEventBuilder.TaskEventBuilder.newBuilder(
                7, "TUBE_COLLECT_TUBE_RESULT"
            ).setUrlPackage(up).setElementPackage(ep)
            ConanLogReporter.logTaskEvent(mTubeInfo, builder)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    private fun logCollectClick(needCollect: Boolean) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .setCtAdTemplate(mAdTemplate)
                        .build()
                )
                .setElementName("TUBE_COLLECT_TUBE_BUTTON").setElementParams(
                    ConanLogExpParam.obtain().setTubeInfo(mTubeInfo)
                        .setButtonType(if (needCollect) "collect" else "cancel_collect")
                        .setButtonPos("FULLSCREEN_PAGE")
                        .setCtAdTemplate(mAdTemplate).build()
                )
        )
    }

    /**
     * When collected, the icon is hidden and the collected label is shown; otherwise the icon is
     * shown with the collect label.
     */
    private fun updateCollectUi(isCollect: Boolean) {
        if (isCollect) {
            mCollectIcon.visibility = View.GONE
            mCollectTv.text = CollectChaseTextHelper.getCollectedButtonText()
        } else {
            mCollectIcon.visibility = View.VISIBLE
            mCollectTv.text = CollectChaseTextHelper.getCollectButtonText()
        }
    }

    // Without an eGid and without login, send the user to the login page instead of requesting.
    private fun hitGidException(): Boolean {
        if (TextUtils.isEmpty(KvUtils.getEGid())
            && !LoginManager.getInstance().isLogin
        ) {
            ComponentsManager.get(LoginComponent::class.java).goLoginPage(activity)
            // Returning true stops requestCollect before the click log and before any request.
            return true
        }
        return false
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteEvent(event: FavoriteEvent) {
        // While this presenter's own request is pending, broadcasts are ignored and its success
        // handler sets the state instead.
        if (mIsRequesting) {
            return
        }
        for (tubeInfo in event.mTubeInfoList) {
            // Entries are matched by tubeId; entries for other tubes are skipped, and every
            // matching entry reapplies the update.
            if (StringUtil.isEquals(mTubeInfo.tubeId, tubeInfo.tubeId)) {
                mTubeInfo.doFavoriteUpdate(tubeInfo.isFavorite)
                updateCollectUi(event.isFavorite)
            }
        }
    }

    /**
     * The show log uses the page name from SlideLogHelper and the button position POPUP, whereas
     * the click and result logs use a fixed page name and FULLSCREEN_PAGE.
     */
    private fun logCollectShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate)
                        .setButtonPos("POPUP").build()
                )
        )
    }
}
