/*
 * Shows a collect toggle icon for the bound TubeInfo, sends a collect or uncollect request when it
 * is tapped, and keeps the icon in step with FavoriteEvent broadcasts while bound. onBind takes
 * the model from the caller context, draws the icon from its isFavorite flag, sets the click
 * handler and registers on the default EventBus; onUnbind unregisters. A tap calls doRequest with
 * the inverted flag, which drops further taps until the request answers and logs the click. On
 * success it redraws the icon, shows a toast and logs the result. Incoming events write the new
 * flag into the shared model when an id matches, then redraw.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.framework.base.compact.dailog.SimpleDialogActionListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelItemCollectPresenter extends PaneItemBasePresenter {

    // UI
    private ImageView mCollectView;

    // 数据
    private TubeInfo mTubeInfo;

    // 数据
    private boolean mIsRequesting;

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelItemCollectPresenter.class, "1")) return;
        super.onCreate();
        mCollectView = findViewById(R.id.tube_panel_rec_collect);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelItemCollectPresenter.class, "2")) return;
        super.onBind();
        // The field holds a reference to the caller context model, not a copy, so flags written in
        // handleCollectStatus change that shared model.
        mTubeInfo = mCallerContext.mModel;

        mCollectView.setVisibility(View.VISIBLE);
        mCollectView.setImageDrawable(ContextCompat.getDrawable(
                getContext(),
                mTubeInfo.isFavorite ? R.drawable.collect_36 : R.drawable.uncollect_36));

        mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) return;
                // Sends the opposite of the current flag, so a collected item asks to uncollect;
                // no callback is passed, so the callback branch in onError never runs for taps.
                doRequest(!mTubeInfo.isFavorite, null);
            }
        });

        // Registration happens on every bind and is undone in onUnbind; EventBus throws if one
        // subscriber registers twice, so each onBind needs a matching onUnbind first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelItemCollectPresenter.class, "3")) return;
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    private void doRequest(final boolean isFavorite,
                           @Nullable final SimpleDialogActionListener.ActionCallBack callBack) {
        if (PatchProxy.applyVoidBooleanObject(PanelItemCollectPresenter.class, "4", this, isFavorite, callBack)) return;
        if (mIsRequesting) {
            // 请求中，不接受新的
            return;
        }
        mIsRequesting = true;

        // The click is logged before the request goes out, so it is recorded even when the request
        // later fails.
        logCollectClick(isFavorite);

        final FavoriteRequestListener requestListener = new FavoriteRequestListener() {
            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                // Cleared first so the next tap is accepted even if the drawing or logging below
                // throws.
                mIsRequesting = false;

                // The icon is drawn from the requested state passed into doRequest, not from
                // mTubeInfo.isFavorite.
                mCollectView.setImageDrawable(ContextCompat.getDrawable(
                        getContext(),
                        isFavorite ? R.drawable.collect_36 : R.drawable.uncollect_36));

                AppToastUtil
                        .showToast(getContext(), CollectChaseTextHelper.getCollectToastText(isFavorite));
                logResult(isFavorite);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, code, errorMsg)) return;
                // The icon is left as it was, so after a failure it still shows the state from
                // before the tap.
                mIsRequesting = false;
                if (callBack != null) {
                    callBack.onActionResult(false);
                }
                AppToastUtil.showToast(
                        getContext(), CollectChaseTextHelper.getCollectErrorToastText(isFavorite));
            }
        };

        // The request carries a one-element list holding just this item's model.
        FavoriteRequestManager.getInstance().requestCollect(isFavorite,
                Collections.singletonList(mCallerContext.mModel), requestListener);
    }

    /**
     * MAIN thread mode delivers the event on the main thread, which the view updates in
     * handleCollectStatus rely on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(final FavoriteEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PanelItemCollectPresenter.class, "5")) return;
        handleCollectStatus(event.mTubeIdList, event.isFavorite);
    }

    private void handleCollectStatus(List<String> idList, boolean isCollected) {
        if (PatchProxy.applyVoidObjectBoolean(PanelItemCollectPresenter.class, "6", this, idList, isCollected)) return;
        // Every id is compared with this item's tubeId; an empty list or a list with no match
        // leaves the flag alone, but the icon below is redrawn in every case.
        for (String id : idList) {
            if (StringUtil.isEquals(id, mTubeInfo.tubeId)) {
                mTubeInfo.isFavorite = isCollected;
            }
        }
        mCollectView.setVisibility(View.VISIBLE);
        mCollectView.setImageDrawable(ContextCompat.getDrawable(
                getContext(), mTubeInfo.isFavorite ? R.drawable.collect_36 : R.drawable.uncollect_36));
    }

    /**
     * 收藏／取消收藏点击
     */
    private void logCollectClick(boolean isCollect) {
        if (PatchProxy.applyVoidBoolean(PanelItemCollectPresenter.class, "7", this, isCollect)) return;
        ConanLogReporter.logClickEvent(ClickMetaData
                .obtain(mTubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setTubeInfo(mTubeInfo)
                        .setPageType(mCallerContext.mIsFullPage ? "FULL" : "HALF")
                        .build())
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(mTubeInfo)
                        .setButtonType(isCollect
                                ? "collect"
                                : "cancel_collect")
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setButtonPos("RECO_TUBE")
                        .build()));
    }

    /**
     * 收藏／取消收藏结果
     */
    private void logResult(boolean isCollect) {
        if (PatchProxy.applyVoidBoolean(PanelItemCollectPresenter.class, "8", this, isCollect)) return;
        // Any Throwable from building or sending the log is reported instead of thrown, so a
        // logging failure cannot escape from onSuccess after the icon and toast are done.
        try {
            final ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain()
                    .setButtonResult(isCollect
                            ? "collect"
                            : "cancel_collect")
                    .setTubeInfo(mTubeInfo)
                    .setShowIndex(mCallerContext.mCurrentPosition + 1)
                    .setEnterAction("FEED")
                    .setButtonPos("RECO_TUBE")
                    .setTubeInfo(mTubeInfo)
                    .build();

            final ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_INTRODUCE_DETAIL";
            urlPackage.params = ConanLogExpParam.obtain()
                    .setTubeInfo(mTubeInfo)
                    .setPageType(mCallerContext.mIsFullPage ? "FULL" : "HALF")
                    .build();

            final LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder
                    .newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
                    .setUrlPackage(urlPackage)
                    .setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(mTubeInfo, builder);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
