/*
 * Shows a popup for one tube described by TubeAppPopupInfo, offering close, watch and
 * add-to-favourites buttons. showPopup builds and shows it only when its inputs are valid;
 * otherwise it reports a reason code through CommercialReporter. show inflates the layout via
 * PopupBuilder, and bindViews fills the layout from info and makes this object the click listener
 * for all three buttons. The same object is the PopupListener: it reports an exposure on show and
 * asks HomeDialogPopupManager to fetch the popup list again on dismiss.
 */
package com.kwai.theater.component.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.kwad.sdk.core.imageloader.ImageLoadHelper;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.favorite.FavoriteCallback;
import com.kwai.theater.component.base.favorite.FavoriteManager;
import com.kwai.theater.component.base.popup.HomeDialogPopupManager;
import com.kwai.theater.component.base.utils.FavoriteListName;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.component.home.model.TubeAppPopupInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.newuser.NewUserRequest;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.EmptyClickListener;

public class TubeDeeplinkPopup
        implements PopupListener, View.OnClickListener {

    /**
     * The single data source for every text, image and report parameter in the popup.
     */
    public final TubeAppPopupInfo info;
    public Activity activity;
    /**
     * Assigned in show; onClick dismisses through it, and the buttons only exist after show has
     * created the view.
     */
    public PopupController popup;
    public ImageView closeButton;
    public TextView titleView;
    public KSCornerImageView iconView;
    public TextView subTitleView;
    public TextView watchButton;
    public TextView favoriteButton;
    public final String pageName;

    /**
     * Only stores its arguments; nothing is displayed until show is called.
     */
    public TubeDeeplinkPopup(@NonNull TubeAppPopupInfo info, String pageName, Activity activity) {
        this.info = info;
        this.pageName = pageName;
        this.activity = activity;
    }

    public static void showPopup(Activity activity,
                                 String popupControlId,
                                 TubeAppPopupInfo info,
                                 String pageName) {
        // All four conditions must hold: activity non-null, activity not finishing, info non-null,
        // and popupControlId non-empty. If any fails, nothing is shown and reason "19" is reported
        // with the given control id.
        if (activity != null && !activity.isFinishing()
                && info != null && !StringUtils2.isEmpty(popupControlId)) {
            new TubeDeeplinkPopup(
                    info,
                    pageName,
                    activity
            ).show(activity);
            return;
        }

        CommercialReporter.report(
                NewUserRequest.create()
                        .setReason("19")
                        .setPopupId(popupControlId)
        );
    }

    @Override
    public void onDismiss(@NonNull PopupController popupController, int i) {
        // Every dismissal, whether from a button or otherwise, triggers a new popup-list fetch
        // with false and an empty string.
        HomeDialogPopupManager.INSTANCE.fetchPopupList(false, "");
    }

    @Override
    public void onShow(@NonNull PopupController popupController) {
        // The exposure carries llsid, subTitle and tubeId from info, serialized to a JSON string.
        ConanReporter.reportShow(ShowMetaData.obtain()
                .setPageName(pageName)
                .setElementName("TUBE_DEEPLINK_POPUP")
                .setElementParams(ConanRequestParams.create()
                        .setLlsid(info.llsid)
                        .setSchemeUrl(info.subTitle)
                        .setTubeId(info.tubeId)
                        .toJsonString())
        );
    }

    /**
     * All three buttons pass the same element name; the pageSource argument ("CLOSE", "WATCH" or
     * "COLLECT") tells the clicks apart.
     */
    public final void reportClick(String elementName, String pageSource) {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName(pageName)
                .setElementName(elementName)
                .setElementParams(ConanRequestParams.create()
                        .setPageSource(pageSource)
                        .setTubeId(info.tubeId)
                        .setSchemeUrl(info.subTitle)
                        .setLlsid(info.llsid)
                        .toJsonString())
        );
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews(View view) {
        closeButton = view.findViewById(HomeIds.deeplink_close);
        titleView = view.findViewById(HomeIds.deeplink_title);
        titleView.setText(info.title);
        iconView = view.findViewById(HomeIds.deeplink_icon);
        ImageLoadHelper.loadImage(iconView, info.iconUrl);
        subTitleView = view.findViewById(HomeIds.deeplink_sub_title);
        subTitleView.setText(info.subTitle);
        watchButton = view.findViewById(HomeIds.deeplink_watch);
        watchButton.setText(info.actionBarText);
        favoriteButton = view.findViewById(HomeIds.deeplink_favorite);
        // The favourite label joins a fixed prefix with the current list name from
        // FavoriteListName, so it follows whatever name that returns.
        favoriteButton.setText("加入" + FavoriteListName.getName());

        view.setOnClickListener(new EmptyClickListener());
        // One listener serves all three buttons; onClick tells them apart by comparing view
        // identity with these fields.
        closeButton.setOnClickListener(this);
        watchButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

    }

    /**
     * The activity argument is used only to build the popup; navigation and toasts in onClick use
     * the activity field set in the constructor.
     */
    public void show(Activity activity) {
        popup = new PopupBuilder(activity, "adConversionGuide")
                .setViewCreator(
                        new PopupViewListener() {
                            @Override
                            public int getLayoutId() {
                                return HomeLayoutIds.tube_deeplink_popup;
                            }

                            @Override
                            public void onViewCreated(
                                    @NonNull PopupController controller,
                                    @NonNull View view
                            ) {
                                super.onViewCreated(controller, view);
                                // bindViews runs after the base callback, once the layout view
                                // exists; until then the view fields stay null.
                                bindViews(view);
                            }
                        })
                .setPopupListener(this)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot dismiss
        // twice or favourite twice.
        if (ViewUtils2.isFastClick()) {
            return;
        }
        // Each branch dismisses first and then acts; a clicked view matches at most one of the
        // three fields.
        if (v == closeButton) {
            popup.dismiss();
            reportClick("TUBE_DEEPLINK_POPUP", "CLOSE");
        }
        if (v == watchButton) {
            popup.dismiss();
            // If no DetailPanelApi component is registered, the watch button only dismisses and
            // reports. Otherwise the detail page opens on info.episodeNum with click source
            // REC_LAST_VIEW.
            DetailPanelApi detailPagePresenter = ComponentManager.getComponent(DetailPanelApi.class);
            if (detailPagePresenter != null) {
                detailPagePresenter.openDetailPage(activity,
                        SlideHomeParam.obtain()
                                .setClickSource(ClickSource.REC_LAST_VIEW)
                                .setFirstShowEpisodeNum(info.episodeNum)
                                .setTubeId(info.tubeId));
            }
            reportClick("TUBE_DEEPLINK_POPUP", "WATCH");
        }
        if (v == favoriteButton) {
            popup.dismiss();
            // Adds the single tube id to favourites; the toast naming the subtitle and list name
            // appears only in the success callback.
            FavoriteManager.getInstance().favoriteTubeIds(true, ImmutableList.of(info.tubeId), new FavoriteCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.show(activity,
                            "《" + info.subTitle + "》已为你加入" + FavoriteListName.getName() + "列表");
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            // Reported right after the favourite request is sent, without waiting for its result.
            reportClick("TUBE_DEEPLINK_POPUP", "COLLECT");
        }
    }
}
