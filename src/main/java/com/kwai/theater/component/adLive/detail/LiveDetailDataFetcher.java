/*
 * Supplies the slide list for the live detail screen, built from the single stream in the home
 * param. loadData builds that list and tags each item with the local scene. It then stores the
 * items in the inherited template list and reports the outcome on the UI thread. An AtomicBoolean
 * stops a second load from starting while one is in flight, and both no-more-data checks return
 * true.
 */
package com.kwai.theater.component.adLive.detail;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.BaseDataFetcher;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveDetailDataFetcher extends BaseDataFetcher {
    private static final String TAG = "LiveDetailDataFetcher";
    private SlideHomeParam mHomeParam;
    private SlideLocalScene mSlideScene;
    /**
     * Set when a load starts and cleared only inside the posted UI-thread callbacks, so it stays
     * true until the outcome has been delivered.
     */
    private AtomicBoolean mLoading;

    public LiveDetailDataFetcher(@NonNull SlideHomeParam homeParam, SlideLocalScene slideLocalScene) {
        if (PatchProxy.applyVoidTwoRefs(homeParam, slideLocalScene, this, LiveDetailDataFetcher.class, "1")) {
            return;
        }
        this.mLoading = new AtomicBoolean(false);
        this.mHomeParam = homeParam;
        this.mSlideScene = slideLocalScene;
    }

    @Override
    public void loadData(boolean isRefresh, boolean isPullUp, int requestType) {
        if (PatchProxy.isSupport(LiveDetailDataFetcher.class) && PatchProxy.applyVoidThreeRefs(isRefresh, isPullUp, Integer.valueOf(requestType), this, LiveDetailDataFetcher.class, "2")) {
            return;
        }
        // Only request type 0 is served; other types return without any start or finish notice.
        if (requestType != 0) {
            return;
        }
        // While a load is in flight, further calls return at once.
        if (this.mLoading.get()) {
            return;
        }
        notifyStartLoading(isRefresh, isPullUp, requestType, 1);
        this.mLoading.set(true);
        final List<DetailInfo> templateList = getTemplateListForLive();
        // A missing stream id gives a null list, reported as ERROR_DATA_EMPTY on the UI thread;
        // the loading flag is cleared in that same callback.
        if (templateList == null) {
            Utils.postOnUiThread(new SafeRunnable() {
                public void doTask() {

                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    notifyError(ErrorCode.ERROR_DATA_EMPTY.errorCode, ErrorCode.ERROR_DATA_EMPTY.msg);
                    LiveDetailDataFetcher.this.mLoading.set(false);
                }
            });
            return;
        }
        // Each item gets the scene passed at construction before it is stored.
        for(DetailInfo detailInfo : templateList){
            detailInfo.mSlideLocalScene = mSlideScene;
        }
        // A refresh replaces the held list, and any other load appends to it.
        if (isRefresh) {
            this.mTemplateList.clear();
        }
        this.mTemplateList.addAll(templateList);
        Utils.postOnUiThread(new SafeRunnable() {
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Only the newly built items are passed to listeners, not the whole stored list;
                // the flag is cleared after they are notified.
                LiveDetailDataFetcher.this.notifyFinishLoading(isRefresh, 1, requestType, false, templateList);
                LiveDetailDataFetcher.this.mLoading.set(false);
            }
        });
    }

    /**
     * Both checks return true unconditionally, because the list comes only from the single stream
     * in the home param.
     */
    public boolean isPullUpNoMoreData() {
        return true;
    }
    public boolean isPullDownNoMoreData() {
        return true;
    }

    /**
     * Wraps the home param's stream in a one-element list through DetailInfo.createFormLive. An
     * empty liveStreamId yields null, which loadData reports as an empty-data error.
     */
    private List<DetailInfo> getTemplateListForLive() {
        Object result = PatchProxy.apply(this, LiveDetailDataFetcher.class, "3");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        LiveDetailInfo liveDetailInfo = mHomeParam.liveDetailInfo;
        if(StringUtil.isNotEmpty(liveDetailInfo.liveStreamId)){
            List<DetailInfo> detailInfoList = new ArrayList<>();
            detailInfoList.add(DetailInfo.createFormLive(liveDetailInfo));
            return detailInfoList;
        }
        return null;
    }
}
