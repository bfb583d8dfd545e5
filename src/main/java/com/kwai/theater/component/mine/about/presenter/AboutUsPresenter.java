/*
 * Drives the about-us screen. onCreate looks up its views and sets the title and icon. onBind
 * fills in the version, wires each list row to a web page or the permission screen, and shows or
 * hides the user ID according to login state. Each row logs a show event when it becomes visible
 * and a click event when tapped, both under one page and element name with a per-row index. A
 * login listener registered in onBind keeps the user ID line in step with later log-ins and
 * log-outs, and onUnbind removes it and releases every visibility helper. Each method first calls
 * PatchProxy and returns at once when that call reports true.
 */
package com.kwai.theater.component.mine.about.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.H5PageName;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.mine.BuildConfig;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.permission.PermissionActivityImpl;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutUsPresenter extends Presenter {
    /**
     * Prefix for the user ID label; the copy handler strips it again so only the ID reaches the
     * clipboard.
     */
    public static final String PRE = "喜番号：";
    private TextView mAppDebug;
    private ImageView mAppIcon;
    private ImageView mBack;
    private RelativeLayout mCustomizationItem;
    /**
     * Number of taps on the app icon so far; nothing in this class resets it, so once it passes
     * the threshold, every quick tap qualifies.
     */
    private int mDebugClickTimes;
    /**
     * Time of the previous icon tap; the current tap must come less than 300 ms after it to reveal
     * the identifiers.
     */
    private long mDebugLastClickTime;
    private RelativeLayout mLicenseItem;
    private TextView mLicenseText;
    private RelativeLayout mPermissionItem;
    private RelativeLayout mPrivacyItem;
    private RelativeLayout mProtocolItem;
    private TextView mTitleView;
    private TextView mUserIdText;
    private TextView mVersionText;
    /**
     * Holds one helper per observed row so onUnbind can release them all; it is cleared there so a
     * later bind starts empty.
     */
    private List<ViewVisibleHelper> mVisibleHelperList;
    /**
     * Created once per presenter so the same instance is registered in onBind and unregistered in
     * onUnbind.
     */
    private LoginManager.OnLoginListener mOnLoginListener;

    public AboutUsPresenter() {
        if (PatchProxy.applyVoid(this, AboutUsPresenter.class, "1")) {
            return;
        }
        this.mVisibleHelperList = new ArrayList<>();
        // Login events only toggle the user ID line; a failed login leaves the screen unchanged.
        this.mOnLoginListener = new LoginManager.OnLoginListener() {
            @Override // com.kwai.theater.framework.core.LoginManager.OnLoginListener
            public void onLoginSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                AboutUsPresenter.this.setUpViewsByLoginStatus(true);
            }

            @Override // com.kwai.theater.framework.core.LoginManager.OnLoginListener
            public void onLoginFailure(String message) {
            }

            @Override // com.kwai.theater.framework.core.LoginManager.OnLoginListener
            public void onLogout() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                AboutUsPresenter.this.setUpViewsByLoginStatus(false);
            }
        };
    }

    private void initLogon() {
        if (PatchProxy.applyVoid(this, AboutUsPresenter.class, "3")) {
            return;
        }
        this.mAppIcon.setImageResource(R.drawable.icon_launcher);
    }

    /**
     * Reports a tap on a list row. The index and pageName match the values passed to logShow for
     * the same row, so show and click events for a row pair up.
     */
    private void logClick(int index, @H5PageName String pageName) {
        if (PatchProxy.applyVoidIntObject(AboutUsPresenter.class, "9", this, index, pageName)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_ABOUT_US").setElementName("TUBE_ABOUT_US_LIST").setElementParams(ConanLogExpParam.obtain().setIndex(index).setName(pageName).build()));
    }

    private void logShow(int index, @H5PageName String pageName) {
        if (PatchProxy.applyVoidIntObject(AboutUsPresenter.class, "10", this, index, pageName)) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_ABOUT_US").setElementName("TUBE_ABOUT_US_LIST").setElementParams(ConanLogExpParam.obtain().setIndex(index).setName(pageName).build()));
    }

    /**
     * Binds one list row that opens a web page. The row logs a show event each time its visibility
     * helper reports it visible. A tap logs a click and opens h5Url, with the given title and
     * pageName, in the web container. If no WebComponent is registered, the tap only logs.
     */
    private void setUpItemView(View view, final String title, final String h5Url, @H5PageName final String pageName, final int index) {
        if (PatchProxy.isSupport(AboutUsPresenter.class) && PatchProxy.applyVoid(new Object[]{view, title, h5Url, pageName, Integer.valueOf(index)}, this, AboutUsPresenter.class, "6")) {
            return;
        }
        ViewVisibleHelper viewVisibleHelper = new ViewVisibleHelper(view, 70);
        viewVisibleHelper.registerListener(new PageVisibleListenerAdapter() {
            @Override // com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter, com.kwai.theater.framework.core.visible.PageVisibleListener
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onPageVisible();
                AboutUsPresenter.this.logShow(index, pageName);
            }
        });
        viewVisibleHelper.startObserveViewVisible();
        // Stored so the observation is released on unbind.
        this.mVisibleHelperList.add(viewVisibleHelper);
        view.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                if (PatchProxy.applyVoidOneRefs(clickedView, this, getClass(), "1")) {
                    return;
                }
                AboutUsPresenter.this.logClick(index, pageName);
                WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                webViewContainerParam.url = h5Url;
                webViewContainerParam.title = title;
                webViewContainerParam.pageName = pageName;
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                if (webComponent != null) {
                    webComponent.gotoWebViewContainer(AboutUsPresenter.this.getActivity(), webViewContainerParam);
                }
            }
        }));
    }

    /**
     * Uses the same show and click logging as setUpItemView, with the fixed index 4, but a tap
     * launches the permission screen instead of a web page.
     */
    private void setUpPermissionItem() {
        if (PatchProxy.applyVoid(this, AboutUsPresenter.class, "7")) {
            return;
        }
        ViewVisibleHelper viewVisibleHelper = new ViewVisibleHelper(this.mPermissionItem, 70);
        viewVisibleHelper.registerListener(new PageVisibleListenerAdapter() {
            @Override // com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter, com.kwai.theater.framework.core.visible.PageVisibleListener
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onPageVisible();
                AboutUsPresenter.this.logShow(4, "PERMIT");
            }
        });
        viewVisibleHelper.startObserveViewVisible();
        this.mVisibleHelperList.add(viewVisibleHelper);
        this.mPermissionItem.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Repeated taps are filtered here through ViewUtils.isFastClick instead of a
                // DuplicatedClickListener wrapper; when it reports true, nothing is logged or
                // launched.
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1") || ViewUtils.isFastClick()) {
                    return;
                }
                AboutUsPresenter.this.logClick(4, "PERMIT");
                PermissionActivityImpl.launch(AboutUsPresenter.this.getContext());
            }
        });
    }

    /**
     * Shows the prefixed user ID line when logged in and hides it otherwise. The update is posted
     * through Utils.runOnUiThread so it can be triggered from the login listener as well as from
     * onBind.
     */
    private void setUpViewsByLoginStatus(final boolean isLogin) {
        if (PatchProxy.applyVoidBoolean(AboutUsPresenter.class, "8", this, isLogin)) {
            return;
        }
        Utils.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String str;
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (isLogin) {
                    AboutUsPresenter.this.mUserIdText.setVisibility(View.VISIBLE);
                    String userID = LoginManager.getInstance().getUserID();
                    // Outside develop builds, IDs at or above the base offset are shown relative to it
                    if (!BuildConfig.isDevelopEnable) {
                        try {
                            long parseLong = Long.parseLong(userID);
                            // IDs below the offset are shown as they are. For example,
                            // 142060000000123 is shown as 123, while 12345 stays 12345.
                            if (parseLong >= 142060000000000L) {
                                str = String.valueOf(parseLong - 142060000000000L);
                                userID = str;
                            }
                        } catch (Exception e) {
                            Logger.e("AboutUsPresenter", e.getMessage());
                        }
                    }
                    TextView textView = AboutUsPresenter.this.mUserIdText;
                    textView.setText(AboutUsPresenter.PRE + userID);
                    return;
                }
                AboutUsPresenter.this.mUserIdText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Relies on onCreate having looked up every view. Row indices 1 to 5 follow the list order:
     * protocol, privacy policy, business license, permission, personalized recommendations.
     */
    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, AboutUsPresenter.class, "4")) {
            return;
        }
        super.onBind();
        // Applies the current login state here; the listener registered below handles the log-ins
        // and log-outs that follow.
        setUpViewsByLoginStatus(LoginManager.getInstance().isLogin());
        setUpItemView(this.mProtocolItem, "用户协议", AppConfig.getUserAgreementUrl(), "PROTOCOL", 1);
        setUpItemView(this.mPrivacyItem, "隐私政策", AppConfig.getPrivacyPolicyUrl(), "PRIVACY_POLICY", 2);
        setUpItemView(this.mLicenseItem, "营业执照", "https://license.example/bizLicense", "BUSINESS_LICENSE", 3);
        setUpPermissionItem();
        setUpItemView(this.mCustomizationItem, "了解与管理个性化推荐", "https://recommend.example/doodle/sKVxUgBm.html?uni_src=NFZQSK&hyId=jimu&bizId=jimu_sKVxUgBm&layoutType=4&noBackNavi=true", "PERSONAL_RECO", 5);
        this.mVersionText.setText("version 3.7.2.2");
        this.mBack.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                AboutUsPresenter.this.getActivity().finish();
            }
        }));
        // Paired with unregisterLoginListener in onUnbind; without that call, the presenter would
        // keep receiving login events after it is unbound.
        LoginManager.getInstance().registerLoginListener(this.mOnLoginListener);
        this.mUserIdText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // Copies the label text minus the prefix, so the clipboard gets the displayed ID,
                // including any offset adjustment.
                ViewUtils.copyText(AboutUsPresenter.this.mUserIdText.getText().toString().replace(AboutUsPresenter.PRE, ""), AboutUsPresenter.this.getContext());
            }
        });
        // Unlike the list rows, this link logs no click and opens the web container with the
        // context rather than the activity.
        this.mLicenseText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                WebViewContainerParam webViewContainerParam = new WebViewContainerParam();
                webViewContainerParam.pageName = "BEI_AN";
                webViewContainerParam.url = "https://beian.miit.gov.cn";
                webViewContainerParam.title = "备案信息";
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                if (webComponent != null) {
                    webComponent.gotoWebViewContainer(AboutUsPresenter.this.getContext(), webViewContainerParam);
                }
            }
        });
        // Rapid repeated taps on the app icon reveal device identifiers
        this.mAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // The count is compared before it is incremented, so the first six taps never
                // reveal anything. From the seventh tap on, a tap shows the identifiers if it
                // comes within 300 ms of the previous tap. Because the count is never reset, a
                // slow tap does not restart the sequence.
                if (AboutUsPresenter.this.mDebugClickTimes++ > 5 && System.currentTimeMillis() - AboutUsPresenter.this.mDebugLastClickTime < 300) {
                    StringBuilder append = new StringBuilder("did: " + AppEnv.getDeviceId()).append("\nandroidId: " + SDKPrivateSafetyDataUtil.getAndroidId(AboutUsPresenter.this.getActivity())).append("\noaid: " + SDKPrivateSafetyDataUtil.getOaid()).append("\negid: " + KvUtils.getEGid());
                    AboutUsPresenter.this.mAppDebug.setText(append);
                    AboutUsPresenter.this.mAppDebug.setVisibility(View.VISIBLE);
                }
                // Updated on every tap, whether or not it reveals anything, so the 300 ms window
                // is always measured from the tap just before.
                AboutUsPresenter.this.mDebugLastClickTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Looks up every view before onBind uses them, then sets the title from AppFlavor and the
     * launcher icon.
     */
    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, AboutUsPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mTitleView = (TextView) findViewById(R.id.theater_title_tv);
        this.mAppIcon = (ImageView) findViewById(R.id.app_icon);
        this.mAppDebug = (TextView) findViewById(R.id.theater_debug_id);
        this.mProtocolItem = (RelativeLayout) findViewById(R.id.theater_about_us_item_user_protocol);
        this.mPrivacyItem = (RelativeLayout) findViewById(R.id.theater_about_us_item_privacy_policy);
        this.mLicenseItem = (RelativeLayout) findViewById(R.id.theater_about_us_item_user_license);
        this.mPermissionItem = (RelativeLayout) findViewById(R.id.theater_about_us_item_permission);
        this.mCustomizationItem = (RelativeLayout) findViewById(R.id.theater_about_us_item_customization);
        this.mBack = (ImageView) findViewById(R.id.theater_settings_back);
        this.mUserIdText = (TextView) findViewById(R.id.theater_mine_tv_user_id);
        this.mLicenseText = (TextView) findViewById(R.id.theater_license_id);
        this.mVersionText = (TextView) findViewById(R.id.theater_version_tv);
        this.mTitleView.setText(AppFlavor.getAboutUsTitle());
        initLogon();
    }

    /**
     * Undoes the registrations from onBind: removes the login listener, releases each visibility
     * helper and then clears the list.
     */
    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, AboutUsPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        LoginManager.getInstance().unregisterLoginListener(this.mOnLoginListener);
        for (ViewVisibleHelper viewVisibleHelper : this.mVisibleHelperList) {
            viewVisibleHelper.release();
        }
        this.mVisibleHelperList.clear();
    }
}
