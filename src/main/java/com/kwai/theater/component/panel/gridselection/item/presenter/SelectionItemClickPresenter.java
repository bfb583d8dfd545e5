/*
 * Handles taps on an episode cell in the grid selection panel. It gathers the page or pages of
 * episode templates that go with the choice, then posts a TubePanelChooseEvent naming the chosen
 * template. handleClickItem looks up pages in TubeDataCacheManager by tube id and page cursor, and
 * fetches a missing page through a one-off Networking request; mNetworking also acts as a guard so
 * only one request runs per presenter. onBind captures the bound item and registers a panel
 * listener that tracks full or half screen, while onUnbind blocks further jumps, cancels the
 * request and unregisters. Every posted event is followed by a click log.
 */
package com.kwai.theater.component.panel.gridselection.item.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.panel.gridselection.SelectionParam;
import com.kwai.theater.component.panel.gridselection.item.mvp.SelectionItemBasePresenter;
import com.kwai.theater.component.panel.gridselection.item.mvp.SelectionItemCallerContext;
import com.kwai.theater.component.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.request.TubeFeedRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.FeedJumpSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionItemClickPresenter extends SelectionItemBasePresenter implements View.OnClickListener {
    private static final String TAG = "TubeEpisodeChooseItemClickPresenter";
    private SelectionParam mChooseParam;
    private CtAdTemplate mCtAdTemplate;
    /**
     * Set on unbind and cleared on bind, so request callbacks that arrive after the cell was
     * unbound post no event.
     */
    private boolean mDisableJump;
    /**
     * Toggled by mDetailPanelListener and only read to choose FULL or HALF in the click log;
     * onBind does not reset it.
     */
    private boolean mIsFullScreen;
    /**
     * Non-null while a page request is in flight; a tap that would start another request returns
     * without doing anything.
     */
    private Networking<TubeFeedRequest, CtAdResultData> mNetworking;
    private EpisodeSelectionChoosePageList mPageList;
    private int mPosition;
    private SlideLocalScene mSlideScene;
    /**
     * Episode of the bound model; only its number and locked flag are read.
     */
    private TubeEpisode mTubeEpisode;

    /**
     * Final step of every click path: it resolves which template to open, finds the page fragment,
     * posts the choose event and then logs. A null dataList means the tapped episode is the one
     * the panel was entered from, and the event carries true with no list.
     */
    private void doClick(List<CtAdTemplate> dataList) {
        if (this.mDisableJump) {
            return;
        }

        // For a highlight episode (per isExcitingEpisode), the bound template is swapped for the
        // first list entry with the same episode number. The swap lasts until the next onBind, so
        // a later tap reads its page cursor from that entry.
        if (TubeInfoHelper.isExcitingEpisode(CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mCtAdTemplate), mCtAdTemplate.tubeInfo) && dataList != null) {
            for (CtAdTemplate item : dataList) {
                if (CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mCtAdTemplate) == CtAdTemplateHelper.getPhotoInfoEpisodeNumber(item)) {
                    this.mCtAdTemplate = item;
                    break;
                }
            }
        } else if (TubeInfoHelper.isExcitingEpisode(CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mCtAdTemplate), mCtAdTemplate.tubeInfo)) {
            this.mCtAdTemplate = ((SelectionItemCallerContext) this.mCallerContext).mSelectionParam.mEnterTemplate;
        }
        // The page fragment is the grandparent of the item's fragment; if either link is missing,
        // the event carries null.
        KSFragment pageFragment = null;
        if (((SelectionItemCallerContext) this.mCallerContext).mFragment != null) {
            KSFragment parentFragment = ((SelectionItemCallerContext) this.mCallerContext).mFragment.getParentFragment();
            if (parentFragment != null) {
                pageFragment = parentFragment.getParentFragment();
            }
        }
        if (dataList == null) {
            EventBus.getDefault().post(new TubePanelChooseEvent(true, null, this.mCtAdTemplate, pageFragment));
        } else {
            EventBus.getDefault().post(new TubePanelChooseEvent(false, dataList, this.mCtAdTemplate, pageFragment));
        }
        logClick();
    }

    /**
     * Builds a request for one page of 30 episodes of the tube at the given cursor, tagged with
     * the feed-page jump source and the scene's jump source. Parsing wraps the JSON in a
     * CtAdResultData tied to the same scene.
     */
    @NonNull
    private Networking<TubeFeedRequest, CtAdResultData> getNetworking(final String tubeId, int pcursor) {
        return new Networking<TubeFeedRequest, CtAdResultData>() {
            @Override
            @NonNull
            public TubeFeedRequest createRequest() {
                return new TubeFeedRequest(TubeParam.obtain().setFeedJumpSource(FeedJumpSource.FEED_PAGE.value).setJumpSource(SelectionItemClickPresenter.this.mSlideScene.jumpSource).setTubeId(tubeId).setPcount(30).setPcursor(pcursor));
            }

            @Override
            @NonNull
            public CtAdResultData parseData(String json) throws JSONException {
                JSONObject object = new JSONObject(json);
                CtAdResultData result = new CtAdResultData(SelectionItemClickPresenter.this.mSlideScene);
                result.parseJson(object);
                return result;
            }
        };
    }

    /**
     * Decides how much episode data goes with the choice. Pages are keyed by tube id and cursor;
     * the tube comes from the entry template and the cursor from the tapped template.
     */
    private void handleClickItem() {
        final TubeInfo tubeInfo = this.mChooseParam.mEnterTemplate.tubeInfo;
        final int curPCursor = CtAdTemplateHelper.getPcursor(this.mCtAdTemplate);
        CtAdResultData cacheData = TubeDataCacheManager.getInstance().getCacheData(tubeInfo.tubeId, curPCursor);
        // If the page is not cached, it is fetched, and the click finishes only on success; an
        // error just clears the guard and drops the tap.
        if (cacheData == null) {
            if (this.mNetworking != null) {
                return;
            }
            this.mNetworking = getNetworking(tubeInfo.tubeId, curPCursor);
            this.mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, CtAdResultData>() {
                @Override
                public void onSuccess(@NonNull TubeFeedRequest request, @NonNull final CtAdResultData responseData) {
                    // Callbacks switch to the UI thread before they touch presenter state or post
                    // the event.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CtAdTemplate> list = new ArrayList<>();
                            List<CtAdTemplate> ctAdTemplateList = responseData.getCtAdTemplateList();
                            // Empty responses are not cached, but doClick still runs with an
                            // empty, non-null list.
                            if (!ObjectUtil.isEmpty(ctAdTemplateList)) {
                                list.addAll(ctAdTemplateList);
                                TubeDataCacheManager.getInstance().addCacheData(tubeInfo.tubeId, curPCursor, responseData);
                            }
                            Logger.d(SelectionItemClickPresenter.TAG, "p: " + SelectionItemClickPresenter.this.mPosition + ", handleClickItem request onSuccess size: " + ctAdTemplateList.size());
                            SelectionItemClickPresenter.this.doClick(list);
                            // Cleared after doClick so the next tap can start a new request.
                            SelectionItemClickPresenter.this.mNetworking = null;
                        }
                    });
                }

                @Override
                public void onError(@NonNull TubeFeedRequest request, int errorCode, String errorMsg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            Logger.d(SelectionItemClickPresenter.TAG, "p: " + SelectionItemClickPresenter.this.mPosition + ", handleClickItem request onError");
                            SelectionItemClickPresenter.this.mNetworking = null;
                        }
                    });
                }
            });
            return;
        }
        TubeEpisode tubeEpisode = this.mTubeEpisode;
        // Tapping the episode the panel was opened from needs no list, so doClick(null) posts the
        // event with its first flag true.
        if (tubeEpisode.episodeNumber == this.mChooseParam.mEnterTemplate.photoInfo.tubeEpisode.episodeNumber) {
            doClick(null);
            return;
        }
        // Copied so that appending the next page never changes the cached list.
        final List<CtAdTemplate> dataList = new ArrayList<>(cacheData.getCtAdTemplateList());
        // For locked episodes of non-IAP tubes, the code tries to append the following page.
        // Unlocked episodes and IAP tubes fall through to a plain doClick with the current page.
        if (tubeEpisode.locked && !CtAdTemplateHelper.isTubeIap(((SelectionItemCallerContext) this.mCallerContext).mModel)) {
            // No page follows the last cursor, so the current page is sent alone.
            if (curPCursor >= DataFetcherTubeImpl.getEpisodePCount(tubeInfo)) {
                Logger.d(TAG, "p: " + this.mPosition + ", is last pcursor: " + curPCursor);
                doClick(dataList);
                return;
            }
            int secondPCursor = curPCursor + 1;
            // A cached, non-empty next page is appended without a request.
            CtAdResultData cacheDataSecond = TubeDataCacheManager.getInstance().getCacheData(tubeInfo.tubeId, secondPCursor);
            if (cacheDataSecond != null) {
                List<CtAdTemplate> dataSecond = cacheDataSecond.getCtAdTemplateList();
                if (!ObjectUtil.isEmpty(dataSecond)) {
                    dataList.addAll(dataSecond);
                    Logger.d(TAG, "p: " + this.mPosition + ", handleClickItem has 2 pcursor data");
                    doClick(dataList);
                    return;
                }
            }
            // Skips the fetch when enough items are already loaded. With mCurrentPosition 25,
            // expectUnlockCount 5 and 30 items in the page list, 25 + 5 = 30 <= 30, so no request
            // is made; with 28 items, the code goes on to request the next page.
            int expectUnlockCount = tubeInfo.getMaxExpectUnlockCount();
            if (((SelectionItemCallerContext) this.mCallerContext).mCurrentPosition + expectUnlockCount <= this.mPageList.getItems().size()) {
                Logger.d(TAG, "p: " + this.mPosition + ", handleClickItem has expectUnlockCount data");
                doClick(dataList);
                return;
            }
            // A request that is already running absorbs this tap.
            if (this.mNetworking != null) {
                return;
            }
            final int finalSecondPCursor = secondPCursor;
            this.mNetworking = getNetworking(tubeInfo.tubeId, secondPCursor);
            this.mNetworking.request(new RequestListenerAdapter<TubeFeedRequest, CtAdResultData>() {
                @Override
                public void onSuccess(@NonNull TubeFeedRequest request, @NonNull final CtAdResultData responseData) {
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CtAdTemplate> ctAdTemplateList = responseData.getCtAdTemplateList();
                            if (!ObjectUtil.isEmpty(ctAdTemplateList)) {
                                dataList.addAll(ctAdTemplateList);
                                TubeDataCacheManager.getInstance().addCacheData(tubeInfo.tubeId, finalSecondPCursor, responseData);
                            }
                            Logger.d(SelectionItemClickPresenter.TAG, "p: " + SelectionItemClickPresenter.this.mPosition + ", handleClickItem request onSuccess size: " + ctAdTemplateList.size());
                            SelectionItemClickPresenter.this.doClick(dataList);
                            SelectionItemClickPresenter.this.mNetworking = null;
                        }
                    });
                }

                // Unlike the first-page request, a failure here still completes the click, using
                // the current page only.
                @Override
                public void onError(@NonNull TubeFeedRequest request, int errorCode, String errorMsg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            Logger.d(SelectionItemClickPresenter.TAG, "p: " + SelectionItemClickPresenter.this.mPosition + ", handleClickItem request onError");
                            SelectionItemClickPresenter.this.doClick(dataList);
                            SelectionItemClickPresenter.this.mNetworking = null;
                        }
                    });
                }
            });
            return;
        }
        // Reached for unlocked episodes, or for locked ones in an IAP tube.
        Logger.d(TAG, "p: " + this.mPosition + ", handleClickItem unlocked");
        doClick(dataList);
    }

    /**
     * Reports the click on the bound model, not on any swapped-in template. It sends a 1-based
     * show index, the episode number, MAIN or RE_CREATION for highlight episodes, FEED when the
     * dialog type is 1 and TUBE_SELECT_SERIES_BUTTON otherwise, and FULL or HALF from
     * mIsFullScreen.
     */
    private void logClick() {
        CtAdTemplate ctAdTemplate = ((SelectionItemCallerContext) this.mCallerContext).mModel;
        TubeEpisode episode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
        String enterAction = ((SelectionItemCallerContext) this.mCallerContext).mSelectionCallerContext.mHalfScreenDialogType == 1 ? "FEED" : "TUBE_SELECT_SERIES_BUTTON";
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(ctAdTemplate).setPageName("TUBE_SELECT_SERIES").setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(((SelectionItemCallerContext) this.mCallerContext).mCurrentPosition + 1).setTubeNum(episode.episodeNumber).setPhotoType(TubeInfoHelper.isExcitingEpisode(episode.episodeNumber, ctAdTemplate.tubeInfo) ? "RE_CREATION" : "MAIN").setCtAdTemplate(ctAdTemplate).setEnterAction(enterAction).setPageType(this.mIsFullScreen ? "FULL" : "HALF").build()));
    }

    /**
     * Refreshes every per-item field on each bind, re-enables jumps and starts listening for panel
     * changes. The page list must be an EpisodeSelectionChoosePageList or the cast throws.
     */
    @Override
    public void onBind() {
        super.onBind();
        this.mCtAdTemplate = ((SelectionItemCallerContext) this.mCallerContext).mModel;
        this.mPosition = ((SelectionItemCallerContext) this.mCallerContext).mCurrentPosition;
        this.mSlideScene = ((SelectionItemCallerContext) this.mCallerContext).mSlideScene;
        this.mDisableJump = false;
        this.mPageList = (EpisodeSelectionChoosePageList) ((SelectionItemCallerContext) this.mCallerContext).mPageList;
        // These selection parameters come from the panel-level context, while doClick's fallback
        // reads mSelectionParam from the item context itself.
        this.mChooseParam = ((SelectionItemCallerContext) this.mCallerContext).mSelectionCallerContext.mSelectionParam;
        this.mTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(((SelectionItemCallerContext) this.mCallerContext).mModel));
        DetailPanelNotifier.getInstance().register(this.mDetailPanelListener);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any cache or network work.
        if (ViewUtils.isFastClick()) {
            return;
        }
        handleClickItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The whole cell is the tap target.
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Blocks doClick from any callback that still lands after unbinding.
        this.mDisableJump = true;
        Networking<TubeFeedRequest, CtAdResultData> networking = this.mNetworking;
        if (networking != null) {
            networking.cancel();
        }
        this.mNetworking = null;
        DetailPanelNotifier.getInstance().unRegister(this.mDetailPanelListener);
    }
    /**
     * Both callbacks act only when the event's fragment equals the grandparent of the item's
     * fragment, the same page fragment that doClick sends. A hide event sets the flag back to half
     * screen.
     */
    private final DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment baseKSFragment) {
            if (baseKSFragment == null || ((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment == null || ((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment.getParentFragment() == null || ((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment.getParentFragment().getParentFragment() == null || !baseKSFragment.equals(((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment.getParentFragment().getParentFragment())) {
                return;
            }
            SelectionItemClickPresenter.this.mIsFullScreen = true;
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment baseKSFragment) {
            if (baseKSFragment == null || ((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment == null || ((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment.getParentFragment() == null || ((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment.getParentFragment().getParentFragment() == null || !baseKSFragment.equals(((SelectionItemCallerContext) SelectionItemClickPresenter.this.mCallerContext).mFragment.getParentFragment().getParentFragment())) {
                return;
            }
            SelectionItemClickPresenter.this.mIsFullScreen = false;
        }
    };

}
