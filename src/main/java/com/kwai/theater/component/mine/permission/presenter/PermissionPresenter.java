/*
 * Drives the permission screen. onCreate looks up the back button and four license rows, and
 * onBind turns on immersive mode in white and attaches a click listener to each view. The back
 * button finishes the host activity. Each license row opens a fixed web page with its own title in
 * the web view container, tagged with the PERMIT page name. Every click first checks
 * ViewUtils.isFastClick and returns early when it reports true, so rapid repeat taps are dropped.
 * onCreate must run before onBind, because the listeners are set on the views it stores.
 */
package com.kwai.theater.component.mine.permission.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.api.webview.H5PageName;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class PermissionPresenter extends Presenter {
    private ImageView mBack;
    private RelativeLayout mTelecommunicationsLicense;
    private RelativeLayout mTvPermission;
    private RelativeLayout mNetPermission;
    private RelativeLayout mHRPermission;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each result is cast directly, so if a layout puts a view of another type under one of
        // these ids, this throws ClassCastException here.
        mTelecommunicationsLicense = (RelativeLayout) findViewById(R.id.telecommunications_license);
        mTvPermission = (RelativeLayout) findViewById(R.id.tv_permission);
        mNetPermission = (RelativeLayout) findViewById(R.id.net_permission);
        mHRPermission = (RelativeLayout) findViewById(R.id.human_resource_permission);
        mBack = (ImageView) findViewById(R.id.theater_permission_back);

    }

    @Override
    public void onBind() {
        super.onBind();
        AppImmersiveUtils.startImmersiveMode(getActivity(), Color.WHITE, true);
        initBackClick();
        initTelecommunicationsLicenseClick();
        initTvPermissionClick();
        initNetPermissionClick();
        initHRClick();
    }

    /**
     * Only the base class runs here; the listeners stay attached to the views.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
    }


    private void initBackClick() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // The fast-click check comes first, so it is evaluated even when there is no
                // activity to finish.
                if (ViewUtils.isFastClick() || activity == null)  return;
                activity.finish();
            }
        });
    }

    private void initTelecommunicationsLicenseClick(){
        mTelecommunicationsLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick())  return;
                // The four license rows differ only in the type query value and the title they
                // pass to jumpH5.
                jumpH5("https://license.example/licensePage?type=zzdx", "增值电信业务经营许可证", "PERMIT");
            }
        });
    }

    private void initTvPermissionClick(){
        mTvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick())  return;
                jumpH5("https://license.example/licensePage?type=gbds","广播电视节目制作经营许可证", "PERMIT");
            }
        });
    }

    private void initNetPermissionClick(){
        mNetPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick())  return;
                jumpH5("https://license.example/licensePage?type=wlwh","网络文化经营许可证","PERMIT");
            }
        });
    }

    private void initHRClick(){
        mHRPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick())  return;
                jumpH5("https://license.example/licensePage?type=cbw","出版物经营许可证","PERMIT");
            }
        });
    }

    /**
     * Copies the URL, title and page name into a new WebViewContainerParam and hands it to the
     * WebComponent from ComponentsManager. If there is no activity, or no WebComponent is
     * registered, the call returns quietly and no page opens.
     */
    private void jumpH5(String url, String title, @H5PageName String pageName)  {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        WebViewContainerParam webParam = new WebViewContainerParam();
        webParam.url = url;
        webParam.title = title;
        webParam.pageName = pageName;
        WebComponent webComponent = ComponentsManager.get(WebComponent.class);
        if (webComponent != null) {
            webComponent.gotoWebViewContainer(activity, webParam);
        }
    }
}
