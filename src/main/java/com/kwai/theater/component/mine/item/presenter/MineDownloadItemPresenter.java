/*
 * Presenter for the mine page's download, help-and-feedback and create-collection entries.
 * onCreate looks up the views and installs the download and help click handlers, and onBind fills
 * in their icons and labels, registers on the EventBus and builds the create-collection entry from
 * the caller context's mMineResultData. A MinePageRefreshEvent rebuilds that entry from the
 * current data, and onUnbind unregisters from the bus. The help entry first requires login, then
 * fetches a customer-service URL and opens it in a web container.
 */
package com.kwai.theater.component.mine.item.presenter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.request.CustomerServiceRequest;
import com.kwai.theater.component.mine.request.CustomerServiceResultData;
import com.kwai.theater.component.mine.request.MineResultData;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.PugcTubeStatistic;
import com.kwai.theater.framework.core.model.PugcVerifyDetail;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MineDownloadItemPresenter extends Presenter {
    private TextView mAuditStatusText;
    private ViewGroup mContainerBottom;
    private ViewGroup mContainerTop;
    private ViewGroup mCreatorUploadContainer;
    private ImageView mCreatorUploadIcon;
    private TextView mCreatorUploadText;
    private ImageView mIconBottom;
    private ImageView mIconTop;
    private TextView mTextBottom;
    private TextView mTextTop;

    /**
     * Must run from onCreate, before any refresh, because refreshCreatorUploadItem and
     * updateAuditStatusText use these fields without null checks.
     */
    private void initCreatorUploadItem() {
        this.mCreatorUploadContainer = (ViewGroup) this.findViewById(R.id.upload_creator_layout);
        this.mCreatorUploadText = (TextView) this.findViewById(R.id.upload_creator_text);
        this.mCreatorUploadIcon = (ImageView) this.findViewById(R.id.upload_creator_icon);
        (this.mAuditStatusText = (TextView) this.findViewById(R.id.upload_audit_status)).getPaint().setFakeBoldText(true);
    }

    /**
     * Not logged in: only the login page is opened and no request is sent. Logged in: the
     * customer-service request runs asynchronously, and a page opens only if the response carries
     * a URL.
     */
    private void jumpToHelpAndFeedBack() {
        if (!LoginManager.getInstance().isLogin()) {
            RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
            if (recFeedComponent != null)
                recFeedComponent.gotoLogin(this.getActivity());
            return;
        }
        new Networking<CustomerServiceRequest, CustomerServiceResultData>() {
            @NonNull
            @Override
            public CustomerServiceRequest createRequest() {
                return new CustomerServiceRequest();
            }

            @NonNull
            @Override
            public CustomerServiceResultData parseData(String jsonString) throws JSONException {
                // The whole response body is parsed as one JSON object; a parse failure surfaces
                // as a JSONException from parseData.
                JSONObject json = new JSONObject(jsonString);
                CustomerServiceResultData model = new CustomerServiceResultData();
                model.parseJson(json);
                return model;
            }
        }.request(new RequestListenerAdapter<CustomerServiceRequest, CustomerServiceResultData>() {
            @Override
            public void onError(@NonNull CustomerServiceRequest req, int errorCode, String msg) {
                // Errors go only to the adapter's default handling, so a failed request opens
                // nothing and shows nothing here.
                super.onError(req, errorCode, msg);
            }

            @Override
            public void onSuccess(@NonNull CustomerServiceRequest request, @NonNull CustomerServiceResultData response) {
                super.onSuccess(request, response);
                // A response without a URL is dropped silently.
                if (response.url != null) {
                    WebViewContainerParam webParam = new WebViewContainerParam();
                    webParam.url = response.url;
                    webParam.title = "帮助与反馈";
                    webParam.pageName = "HELP_AND_FEEDBACK";
                    WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                    if(webComponent != null) {
                        webComponent.gotoWebViewContainer(MineDownloadItemPresenter.this.getContext(), webParam);
                    }
                }
            }
        });
    }

    private void logCreatorUploadClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_CREATE_COLLECTION_BUTTON"));
    }

    /**
     * Called on every bind and on every MinePageRefreshEvent, so the entry tracks the latest
     * enablePugcCreate value and is hidden when creation is not enabled.
     */
    private void refreshCreatorUploadItem() {
        if (((MineNewCallerContext) getCallerContext()).mMineResultData.enablePugcCreate) {
            setUpCreatorUploadItem();
        } else {
            mCreatorUploadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The verify switch and mineData are read once here and captured by the click listener. A
     * later click therefore routes by the data as of the last refresh, until the next refresh
     * installs a new listener.
     */
    private void setUpCreatorUploadItem() {
        boolean isVerifySwitchOn = ConfigManagerSingle.Companion.getInstance().pugcVerifySwitch();
        mCreatorUploadIcon.setImageResource(R.drawable.mine_creator_upload_icon);
        mCreatorUploadText.setText("创建合集");
        mCreatorUploadContainer.setVisibility(View.VISIBLE);
        MineResultData mineData = ((MineNewCallerContext) getCallerContext()).mMineResultData;
        mCreatorUploadContainer.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(final View v) {
                // Not logged in: the login page is opened and the click is not logged, because of
                // the early return.
                if (!LoginManager.getInstance().isLogin()) {
                    RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
                    if (recFeedComponent != null)
                        recFeedComponent.gotoLogin(MineDownloadItemPresenter.this.getActivity());
                    return;
                }
                // With no KRN host service nothing opens, but the click is still logged below.
                if (ServiceProvider.getHostService(IHostKRNService.class) != null) {
                    if (isVerifySwitchOn) {
                        if (mineData.pugcVerifyDetail != null) {
                            // Route by verification status: start authentication, create a collection,
                            // or continue the enterprise authentication flow
                            switch (mineData.pugcVerifyDetail.verifyStatus) {
                                case 0:
                                    ServiceProvider.getHostService(IHostKRNService.class).showRNActivity(
                                            MineDownloadItemPresenter.this.getActivity(),
                                            "CommercialXifanCreatorAuthenticationEntrance",
                                            "CommercialXifanCreatorAuthenticationEntrance");
                                    break;
                                case 1:
                                    ServiceProvider.getHostService(IHostKRNService.class).showRNActivity(
                                            MineDownloadItemPresenter.this.getActivity(),
                                            "CommercialXifanCreateCollection",
                                            "CommercialXifanCreateCollection");
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    // If toJson throws, the error is printed and the page still
                                    // opens, with extData left empty.
                                    Map<String, String> extData = new HashMap<>();
                                    try {
                                        extData.put("verifyParams", mineData.pugcVerifyDetail.toJson().toString());
                                    } catch (Throwable e) {
                                        Logger.printStackTrace(e);
                                    }
                                    ServiceProvider.getHostService(IHostKRNService.class).showRNActivityWithParam(
                                            MineDownloadItemPresenter.this.getActivity(),
                                            "CommercialXifanEnterpriseCreatorAuthentication",
                                            "CommercialXifanEnterpriseCreatorAuthentication",
                                            extData);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ServiceProvider.getHostService(IHostKRNService.class).showRNActivity(
                                    MineDownloadItemPresenter.this.getActivity(),
                                    "CommercialXifanCreateCollection",
                                    "CommercialXifanCreateCollection");
                        }
                    } else {
                        ServiceProvider.getHostService(IHostKRNService.class).showRNActivity(
                                MineDownloadItemPresenter.this.getActivity(),
                                "CommercialXifanCreateCollection",
                                "CommercialXifanCreateCollection");
                    }
                }

                // Logged for every logged-in click, whichever page was chosen, including when no
                // page opened.
                logCreatorUploadClick();
            }
        });
        // Hidden first so that a refresh clears any badge from earlier data; each branch below
        // re-shows it only when it has text to show.
        mAuditStatusText.setVisibility(View.GONE);
        if (isVerifySwitchOn) {
            // For verifyType 2 the badge follows verifyStatus, and the early return means the
            // audit-failure count below is never shown. A status outside 1 to 6 leaves the badge
            // hidden.
            if (mineData.pugcVerifyDetail != null && mineData.pugcVerifyDetail.verifyType == 2) {
                switch (mineData.pugcVerifyDetail.verifyStatus) {
                    case 1:
                        // Status 1 shows its badge only once: the stored flag is cleared as it is
                        // shown, so later refreshes skip it.
                        if (KvUtils.showCompanyVerifySucc()) {
                            KvUtils.setCompanyVerifySuccNotShow();
                            updateAuditStatusText("#00C2A2", false, R.drawable.pugc_audit_status_shape_00c2a2, "认证成功可创建合集");
                        }
                        break;
                    case 2:
                        updateAuditStatusText("#8C8C8C", false, R.drawable.pugc_audit_status_shape_f6f7f8, "企业信息审核中");
                        break;
                    case 3:
                        updateAuditStatusText("#FF304B", false, R.drawable.pugc_audit_status_shape_ff0b24, "企业信息审核失败");
                        break;
                    case 4:
                        updateAuditStatusText("#FF4906", false, R.drawable.pugc_audit_status_shape_ff4906, "待完成真实性认证");
                        break;
                    case 5:
                        updateAuditStatusText("#8C8C8C", false, R.drawable.pugc_audit_status_shape_f6f7f8, "真实性认证中");
                        break;
                    case 6:
                        updateAuditStatusText("#FF304B", false, R.drawable.pugc_audit_status_shape_ff0b24, "真实性认证失败");
                        break;
                    default:
                        break;
                }
                return;
            }
        }
        // Example: auditFailNum 3 shows "3个合集审核失败" in bold. A count of 0 or no statistic leaves
        // the badge hidden.
        if (mineData.pugcTubeStatistic != null && mineData.pugcTubeStatistic.auditFailNum > 0) {
            updateAuditStatusText("#FF304B", true, R.drawable.pugc_audit_status_shape_ff0b24,
                    mineData.pugcTubeStatistic.auditFailNum + "个合集审核失败");
        }
    }

    /**
     * Sets every style property on each call, so the bold flag set in initCreatorUploadItem is
     * overridden per status. colorStr must be a format Color.parseColor accepts, or it throws.
     */
    private void updateAuditStatusText(String colorStr, boolean textFakeBold, int resId, String text) {
        mAuditStatusText.setTextColor(Color.parseColor(colorStr));
        mAuditStatusText.getPaint().setFakeBoldText(textFakeBold);
        mAuditStatusText.setBackground(ContextCompat.getDrawable(mAuditStatusText.getContext(), resId));
        mAuditStatusText.setText(text);
        mAuditStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind() {
        super.onBind();
        mIconTop.setImageResource(R.drawable.mine_download_icon);
        mIconBottom.setImageResource(R.drawable.mine_help);
        mTextTop.setText("我的下载");
        mTextBottom.setText("帮助与反馈");
        // This is paired with EventBus.getDefault().unregister(this) in onUnbind.
        EventBus.getDefault().register(this);
        // Runs after registration, so the entry reflects the data current at bind time even if no
        // refresh event arrives.
        refreshCreatorUploadItem();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIconTop = (ImageView) this.findViewById(R.id.item_icon_top);
        mIconBottom = (ImageView) this.findViewById(R.id.item_icon_bottom);
        mTextTop = (TextView) this.findViewById(R.id.item_text_top);
        mTextBottom = (TextView) this.findViewById(R.id.item_text_bottom);
        mContainerTop = (ViewGroup) this.findViewById(R.id.item_container_top);
        mContainerBottom = (ViewGroup) this.findViewById(R.id.item_container_bottom);
        // DuplicatedClickFilter wraps each handler, and the download page opens only if the
        // RecFeedComponent is available.
        mContainerTop.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                RecFeedComponent recFeedComponent = ComponentsManager.get(RecFeedComponent.class);
                if (recFeedComponent != null)
                    recFeedComponent.gotoMineDownloadActivity(MineDownloadItemPresenter.this.getContext());
            }
        });
        mContainerBottom.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                MineDownloadItemPresenter.this.jumpToHelpAndFeedBack();
            }
        });
        initCreatorUploadItem();
    }

    /**
     * Delivered on the main thread, so it is safe to touch views. It only rebuilds the
     * create-collection entry; the download and help entries keep their labels from onBind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinePageRefresh(MinePageRefreshEvent event) {
        refreshCreatorUploadItem();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
