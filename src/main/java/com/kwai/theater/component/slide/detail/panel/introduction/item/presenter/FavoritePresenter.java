/*
 * Drives the favorite icon of one introduction-panel row. onBind draws the icon from the bound
 * TubeInfo's state and listens for clicks. It also subscribes to the global EventBus, so favorite
 * changes posted elsewhere redraw the icon. A click sends a favorite or unfavorite request through
 * FavoriteManager. isRequesting blocks further clicks until the callback returns. Click and result
 * analytics go to ConanReporter, tagged with the row's 1-based position and whether the panel is
 * full screen.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.favorite.FavoriteCallback;
import com.kwai.theater.component.base.favorite.FavoriteManager;
import com.kwai.theater.component.base.utils.FavoriteListName;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroItem;
import com.kwai.theater.framework.base.compact.dailog.CompactDialog;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.utility.StringUtils2;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritePresenter extends TubeIntroItem {

    /**
     * Looked up once in onInit and reused for every later bind.
     */
    public ImageView favoriteIcon;
    /**
     * Set from holder.data on each bind; the click, change and report paths all read this field.
     */
    public TubeInfo tubeInfo;
    /**
     * True from the moment a request is sent until either callback runs; it is the only guard
     * against overlapping favorite requests.
     */
    public boolean isRequesting;

    @Override
    public void onBind() {
        super.onBind();
        tubeInfo = holder.data;

        favoriteIcon.setVisibility(View.VISIBLE);
        // Icon choice is a 2x2 table: favorited state by dark or light theme. onSuccess and
        // onFavoriteChanged repeat the same table.
        favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                tubeInfo.isFavorite ?
                        (ThemeUtils.isDarkTheme() ? DetailDrawables.FAVORITE_ICON_DARK : DetailDrawables.FAVORITE_ICON) :
                        (ThemeUtils.isDarkTheme() ? DetailDrawables.UNFAVORITE_ICON_DARK : DetailDrawables.UNFAVORITE_ICON)));

        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the opposite of the current flag; passing no dialog means onError has
                // nothing to stop loading on.
                toggleFavorite(!tubeInfo.isFavorite, null);
            }
        });

        // Must be paired with the unregister in onUnbind, because EventBus throws if the same
        // object is registered twice without unregistering first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInit() {
        super.onInit();
        favoriteIcon = (ImageView) findViewById(SlideDetailResourceIds.ksad_title_favorite);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one request for the bound tube only. Clicks made while a request is in flight are
     * dropped, not queued.
     */
    public final void toggleFavorite(final boolean favorite, @Nullable final CompactDialog dialog) {
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        // The click is reported before the request, so it is logged even when the request later
        // fails.
        reportCollectClick(favorite);
        FavoriteManager.getInstance().favoriteTubeInfos(favorite,
                Collections.singletonList(holder.data), new FavoriteCallback() {
                    @Override
                    public void onSuccess() {
                        isRequesting = false;
                        // Draws the icon from the requested value, not from tubeInfo.isFavorite,
                        // which stays unchanged here; only onFavoriteChanged updates that flag.
                        favoriteIcon.setImageDrawable(
                                ContextCompat.getDrawable(getContext(),
                                        favorite ? (ThemeUtils.isDarkTheme() ? DetailDrawables.FAVORITE_ICON_DARK : DetailDrawables.FAVORITE_ICON) :
                                                (ThemeUtils.isDarkTheme() ? DetailDrawables.UNFAVORITE_ICON_DARK : DetailDrawables.UNFAVORITE_ICON)));
                        ToastUtils.show(getContext(), FavoriteListName.getSuccessText(favorite));
                        reportCollectResult(favorite);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The flag is cleared on failure too, so the user can tap again; the icon
                        // keeps its old state.
                        isRequesting = false;
                        if (dialog != null) {
                            dialog.setLoading(false);
                        }
                        ToastUtils.show(getContext(), FavoriteListName.getErrorText(favorite));
                    }
                });
    }


    /**
     * Updates the flag only if a matching id is found; duplicate ids just set the same value
     * again. The icon is redrawn and made visible even when no id matched.
     */
    public final void onFavoriteChanged(List<String> tubeIdList, boolean isFavorite) {
        for (String tubeId : tubeIdList) {
            if (StringUtils2.isEqual(tubeId, tubeInfo.tubeId)) {
                tubeInfo.isFavorite = isFavorite;
            }
        }
        favoriteIcon.setVisibility(View.VISIBLE);
        favoriteIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                tubeInfo.isFavorite ?
                        (ThemeUtils.isDarkTheme() ? DetailDrawables.FAVORITE_ICON_DARK : DetailDrawables.FAVORITE_ICON) :
                        (ThemeUtils.isDarkTheme() ? DetailDrawables.UNFAVORITE_ICON_DARK : DetailDrawables.UNFAVORITE_ICON)));
    }


    /**
     * kindId is the 1-based row index, so holder.position 0 is reported as 1. The title says which
     * way the toggle went.
     */
    public final void reportCollectClick(boolean favorite) {
        ClickMetaData metaData = ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setPageType(holder.isFullScreen ? "FULL" : "HALF")
                        .toJsonString())
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setTitle(favorite ? "collect" : "cancel_collect")
                        .setKindId(holder.position + 1)
                        .setLockReason("RECO_TUBE")
                        .toJsonString());
        ConanReporter.reportClick(metaData);
    }

    /**
     * Only called from onSuccess. Any throwable raised while building or sending the event goes to
     * ServiceProvider.reportError, so a logging failure cannot break the success path.
     */
    public final void reportCollectResult(boolean favorite) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanRequestParams.create()
                    .setSign(favorite ? "collect" : "cancel_collect")
                    .setTubeInfo(tubeInfo)
                    .setKindId(holder.position + 1)
                    .setCoverUrl("FEED")
                    .setLockReason("RECO_TUBE")
                    .setTubeInfo(tubeInfo).toJsonString();

            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_INTRODUCE_DETAIL";
            urlPackage.params = ConanRequestParams.create()
                    .setTubeInfo(tubeInfo)
                    .setPageType(holder.isFullScreen ? "FULL" : "HALF")
                    .toJsonString();
            LogEventBuilder.TaskEventBuilder eventBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
                    .setUrlPackage(urlPackage)
                    .setElementPackage(elementPackage);
            ConanReporter.reportTaskEvent(tubeInfo, eventBuilder);
        } catch (Throwable throwable) {
            ServiceProvider.reportError(throwable);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so onFavoriteChanged can touch the
     * ImageView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        onFavoriteChanged(event.mTubeIdList, event.isFavorite);
    }
}
