/*
 * Shows a web page inside an MVP fragment whose behaviour comes from a WebViewContainerParam
 * passed in its arguments. newInstance stores the param, and handleParam reads it back in
 * onCreate. A page name of PERSONAL_RECO switches the fragment into customization mode, which
 * changes the layout and the page2 value and adds two more presenters. onCreateCallerContext
 * copies the param into a WebViewCallerContext shared by the presenters and attaches a visibility
 * helper. onPause notifies that helper, and onDestroyView releases the context.
 */
package com.kwai.theater.component.web.webview;

import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.web.BuildConfig;
import com.kwai.theater.component.web.R;
import com.kwai.theater.component.web.webview.mvp.WebViewCallerContext;
import com.kwai.theater.component.web.webview.presenter.CustomizationShowPresenter;
import com.kwai.theater.component.web.webview.presenter.CustomizationSwtichPresenter;
import com.kwai.theater.component.web.webview.presenter.WebViewPresenter;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class WebViewContainerFragment extends BaseMVPFragment<WebViewCallerContext> {
    public static final String KEY_WEBVIEW_CONTAINER_PARAM = "KEY_WEBVIEW_CONTAINER_PARAM";
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Set only in handleParam and read by the layout, page2 and presenter choices.
     */
    private boolean mIsCustomization;
    private WebViewContainerParam mParam;

    /**
     * Returns false when there are no arguments or the stored value is not a
     * WebViewContainerParam; in both cases mParam and mIsCustomization keep their defaults.
     */
    private boolean handleParam() {
        Object result = PatchProxy.apply(this, WebViewContainerFragment.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        Serializable paramSerializable = arguments.getSerializable("KEY_WEBVIEW_CONTAINER_PARAM");
        if (paramSerializable instanceof WebViewContainerParam) {
            this.mParam = (WebViewContainerParam) paramSerializable;
            // For example, pageName PERSONAL_RECO gives true, and any other name, including null,
            // gives false.
            this.mIsCustomization = TextUtils.equals("PERSONAL_RECO", this.mParam.pageName);
        }
        return this.mParam != null;
    }

    /**
     * The param goes into the Bundle under the same key that handleParam reads back.
     */
    public static WebViewContainerFragment newInstance(WebViewContainerParam param) {
        Object result = PatchProxy.applyOneRefs(param, null, WebViewContainerFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (WebViewContainerFragment) result;
        }
        Bundle args = new Bundle();
        args.putSerializable("KEY_WEBVIEW_CONTAINER_PARAM", param);
        WebViewContainerFragment fragment = new WebViewContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // mIsCustomization is set by handleParam in onCreate, so this choice holds only once
        // onCreate has run.
        if (this.mIsCustomization) {
            return R.layout.tube_h5_customization_layout;
        }
        return R.layout.tube_h5_container_layout;
    }

    @Override
    public String getPage2() {
        Object result = PatchProxy.apply(this, WebViewContainerFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Customization pages report a fixed page2 value; every other page keeps the base class
        // value.
        if (this.mIsCustomization) {
            return "TUBE_PERSONAL_RECO";
        }
        return super.getPage2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, WebViewContainerFragment.class, "2")) {
            return;
        }
        // The param is read before super.onCreate, so mParam and mIsCustomization are already set
        // when the base class runs.
        boolean handle = handleParam();
        // With no param and an attached activity, the whole page is closed rather than showing an
        // empty fragment.
        if (!handle && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, WebViewContainerFragment.class, "7")) {
            return;
        }
        // WebViewPresenter is always added; the two customization presenters follow it, only for
        // PERSONAL_RECO pages.
        presenter.addPresenter(new WebViewPresenter());
        if (this.mIsCustomization) {
            presenter.addPresenter(new CustomizationSwtichPresenter());
            presenter.addPresenter(new CustomizationShowPresenter());
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, WebViewContainerFragment.class, "5")) {
            return;
        }
        super.onDestroyView();
        // Release runs after the base view teardown; the null check skips it when no context
        // exists.
        CallerContext callerContext = this.mCallerContext;
        if (callerContext != null) {
            ((WebViewCallerContext) callerContext).release();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, WebViewContainerFragment.class, "8")) {
            return;
        }
        super.onPause();
        // The helper is created in onCreateCallerContext, so it can still be null here.
        if (this.mFragmentPageVisibleHelper != null) {
            this.mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, WebViewContainerFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // In immersive mode the content would sit under the status bar, so the top padding pushes
        // it down by the bar height.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            view.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        // Only develop builds with a game param get this restyled frame: new title colour, hidden
        // divider, new background colour, and a web container inset 99 dp at the top and 135 dp at
        // the bottom.
        if (BuildConfig.isDevelopEnable && this.mParam.isGame) {
            TextView treasurePageTitle = (TextView) findViewById(R.id.theater_settings_title_text);
            treasurePageTitle.setTextColor(-1);
            findViewById(R.id.theater_settings_divider).setVisibility(View.INVISIBLE);
            view.setBackgroundColor(-16777216);
            final View treasurePageWebViewContainer = findViewById(R.id.theater_h5_container);
            ViewGroup.MarginLayoutParams ptr = (ViewGroup.MarginLayoutParams) treasurePageWebViewContainer.getLayoutParams();
            // dip2px converts the dp values to pixels for the current screen density.
            ptr.topMargin = ViewUtils.dip2px(this.mContext, 99.0f);
            ptr.bottomMargin = ViewUtils.dip2px(this.mContext, 135.0f);
            // Rounds the corners of the web view container
            treasurePageWebViewContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.applyVoidTwoRefs(view, outline, this, getClass(), "1")) {
                        return;
                    }
                    // Computed on each outline request, so the rounding follows the view's current
                    // width and height.
                    int radius = ViewUtils.dip2px(view.getContext(), 16.0f);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Clipping to the outline makes the 16 dp round rectangle actually cut the corners of
            // the web content.
            treasurePageWebViewContainer.setClipToOutline(true);
        }
    }

    @Override
    public WebViewCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, WebViewContainerFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (WebViewCallerContext) result;
        }
        // Each field is copied from mParam, so this must run after handleParam has set it.
        WebViewCallerContext callerContext = new WebViewCallerContext();
        callerContext.url = this.mParam.url;
        callerContext.title = this.mParam.title;
        callerContext.pageName = this.mParam.pageName;
        callerContext.showKwaiPrivacy = this.mParam.showPrivacy;
        callerContext.useCommonJsBridge = this.mParam.useCommonJsBridge;
        callerContext.h5Data = this.mParam.h5Data;
        callerContext.fromTask = this.mParam.fromTask;
        callerContext.mFragment = this;
        // The helper observes mContainerView with the value 70; the same instance is kept for
        // onPause and passed to the presenters through the context.
        this.mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mFragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        return callerContext;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }
}
