/*
 * Makes a hot tube item clickable. On bind it reads the TubeInfo from the HotTubeModel and
 * installs a click listener on the root view, or removes it when the item has no data. A click
 * posts a HotTubeBoardClickEvent with the model's rankType and the tube. It then saves the tube
 * name as a search keyword and logs the click, and sends an ad click log if the tube is an ad.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp.HotTubeModel;
import com.kwai.theater.component.search.home.event.HotTubeBoardClickEvent;
import com.kwai.theater.component.search.widget.SearchWidgetUtils;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.TubeHelper;

import org.greenrobot.eventbus.EventBus;

public class HotTubeBindPresenter extends Presenter {
    public TubeInfo tubeInfo;

    public final void reportAdClick() {
        // Non-ad tubes return here, so only ad tubes produce the extra ad log carrying the tube
        // id.
        if (!TubeHelper.isAdTube(this.tubeInfo)) {
            return;
        }
        AdLogReporter.report(AdLogBuilder.createAction11(TubeHelper.buildAdInfo(this.tubeInfo)).setExtData(AdLogParamsBuilder.create().setContent(this.tubeInfo.tubeId).toJsonString()));
    }

    public final void reportClick() {
        SearchWidgetUtils.saveSearchKeyword(this.tubeInfo.name, "TUBE");
        // Position + 1 goes into setHeight, and sourceType is HOT_PLAY when rankType is 3 and
        // HOT_SEARCH for any other value.
        ConanReporter.reportClick(ClickMetaData.obtain(this.tubeInfo).setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanParams.create().fromTubeInfo(this.tubeInfo).setHeight(((HotTubeModel) getCallerContext()).position + 1).setPageSource("FEED").setSourceType(((HotTubeModel) getCallerContext()).rankType == 3 ? "HOT_PLAY" : "HOT_SEARCH").toJsonString()));
    }

    @Override
    @CallSuper
    public void onBind() {
        TubeInfo tubeInfo = ((HotTubeModel) getCallerContext()).data;
        this.tubeInfo = tubeInfo;
        if (tubeInfo == null) {
            getRootView().setOnClickListener(null);
            return;
        }
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before the logs, so it has already gone out even if a later
                // reporting call throws.
                EventBus.getDefault().post(new HotTubeBoardClickEvent(((HotTubeModel) HotTubeBindPresenter.this.getCallerContext()).rankType, HotTubeBindPresenter.this.tubeInfo));
                HotTubeBindPresenter.this.reportClick();
                HotTubeBindPresenter.this.reportAdClick();
            }
        });
    }
}
