/*
 * Shows and toggles the favorite (collect) icon on a recommended series row. A tap sends a collect
 * or uncollect request for the bound series, flipping its current favorite flag. The mIsRequesting
 * flag blocks new taps until the request reports success or error. On success the icon and a toast
 * are updated and a result event is logged. FavoriteEvent broadcasts over EventBus are the path
 * that updates the model's isFavorite flag and redraws the icon, and the presenter is subscribed
 * only between onBind and onUnbind.
 */
package com.kwai.theater.component.panel.introduction.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.favorite.FavoriteEvent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.component.panel.introduction.item.mvp.PanelItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogActionListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelItemCollectPresenter extends PaneItemBasePresenter {
    private ImageView mCollectView;
    /**
     * True while a collect request is in flight; both listener callbacks reset it.
     */
    private boolean mIsRequesting;
    private TubeInfo mTubeInfo;

    /**
     * isFavorite is the requested new state: true to collect, false to uncollect. actionCallBack
     * is told of failure only; onSuccess never calls it.
     */
    private void doRequest(final boolean isFavorite, @Nullable SimpleDialogActionListener.ActionCallBack actionCallBack) {
        // Drops taps while a request is pending, so the toggle cannot send conflicting requests.
        if (this.mIsRequesting) {
            return;
        }
        this.mIsRequesting = true;
        // The click is logged before the request goes out, so it is recorded even when the request
        // later fails.
        logCollectClick(isFavorite);
        FavoriteRequestManager.getInstance().requestCollect(isFavorite, Collections.singletonList(((PanelItemCallerContext) this.mCallerContext).mModel), new FavoriteRequestListener() {
            @Override
            public void onError(int code, String message) {
                PanelItemCollectPresenter.this.mIsRequesting = false;
                // A null callback is allowed and skipped; the row's own tap handler passes null.
                if (actionCallBack != null) {
                    actionCallBack.onActionResult(false);
                }
                AppToastUtil.showToast(PanelItemCollectPresenter.this.getContext(), CollectChaseTextHelper.getCollectErrorToastText(isFavorite));
            }

            @Override
            public void onSuccess() {
                PanelItemCollectPresenter.this.mIsRequesting = false;
                // Only the icon changes here; mTubeInfo.isFavorite is written only in
                // handleCollectStatus, so the next tap's direction depends on a FavoriteEvent
                // arriving.
                PanelItemCollectPresenter.this.mCollectView.setImageDrawable(ContextCompat.getDrawable(PanelItemCollectPresenter.this.getContext(), isFavorite ? R.drawable.collect_36 : R.drawable.uncollect_36));
                AppToastUtil.showToast(PanelItemCollectPresenter.this.getContext(), CollectChaseTextHelper.getCollectToastText(isFavorite));
                PanelItemCollectPresenter.this.logResult(isFavorite);
            }
        });
    }

    /**
     * Sets the bound series' favorite flag when its id appears in the event's list; ids of other
     * series are ignored. With an empty or unmatched list, the flag stays as it was and the icon
     * is just redrawn from it.
     */
    private void handleCollectStatus(List<String> list, boolean isFavorite) {
        for (String tubeId : list) {
            if (StringUtil.isEquals(tubeId, this.mTubeInfo.tubeId)) {
                this.mTubeInfo.isFavorite = isFavorite;
            }
        }
        this.mCollectView.setVisibility(0);
        this.mCollectView.setImageDrawable(ContextCompat.getDrawable(getContext(), this.mTubeInfo.isFavorite ? R.drawable.collect_36 : R.drawable.uncollect_36));
    }

    private void logCollectClick(boolean isFavorite) {
        ConanLogExpParam pageParams = ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).setPageType(((PanelItemCallerContext) this.mCallerContext).mIsFullPage ? "FULL" : "HALF");
        // Button type says which action was requested: "collect" when favoriting, "cancel_collect"
        // when removing. Show index is the one-based row position.
        ConanLogExpParam elementParams = ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).setButtonType(isFavorite ? "collect" : "cancel_collect").setShowIndex(((PanelItemCallerContext) this.mCallerContext).mCurrentPosition + 1).setButtonPos("RECO_TUBE");
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mTubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setPageParams(pageParams.build()).setElementName("TUBE_COLLECT_TUBE_BUTTON").setElementParams(elementParams.build()));
    }

    /**
     * Builds and sends a task event for the result; any exception is caught and reported, so a
     * logging failure never reaches the request callback.
     */
    private void logResult(boolean isFavorite) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain().setButtonResult(isFavorite ? "collect" : "cancel_collect").setTubeInfo(this.mTubeInfo).setShowIndex(((PanelItemCallerContext) this.mCallerContext).mCurrentPosition + 1).setEnterAction("FEED").setButtonPos("RECO_TUBE").setTubeInfo(this.mTubeInfo).build();
            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_INTRODUCE_DETAIL";
            urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(this.mTubeInfo).setPageType(((PanelItemCallerContext) this.mCallerContext).mIsFullPage ? "FULL" : "HALF").build();
            ConanLogReporter.logTaskEvent(this.mTubeInfo, LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(urlPackage).setElementPackage(elementPackage));
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        TubeInfo tubeInfo = ((PanelItemCallerContext) this.mCallerContext).mModel;
        this.mTubeInfo = tubeInfo;
        // 0 is View.VISIBLE; the icon is shown and drawn from the model's current flag on each
        // bind.
        this.mCollectView.setVisibility(0);
        this.mCollectView.setImageDrawable(ContextCompat.getDrawable(getContext(), tubeInfo.isFavorite ? R.drawable.collect_36 : R.drawable.uncollect_36));
        this.mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PanelItemCollectPresenter panelItemCollectPresenter = PanelItemCollectPresenter.this;
                // Requests the opposite of the current flag, e.g. a series with isFavorite false
                // sends a collect request.
                panelItemCollectPresenter.doRequest(!panelItemCollectPresenter.mTubeInfo.isFavorite, null);
            }
        });
        // Each register here is paired with the unregister in onUnbind; registering the same
        // subscriber twice without it makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mCollectView = (ImageView) findViewById(R.id.tube_panel_rec_collect);
    }

    /**
     * Delivered on the main thread, so handleCollectStatus can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
        handleCollectStatus(favoriteEvent.mTubeIdList, favoriteEvent.isFavorite);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
