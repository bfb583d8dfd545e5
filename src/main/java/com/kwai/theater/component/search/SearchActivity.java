/*
 * Hosts the search home page. The static launch methods record the launch time, register this
 * class behind a proxy activity, pass the page source, keywords and tag-page flag as intent
 * extras, and log the page path. onCreate reads those extras back, enters immersive mode, inflates
 * the layout and places one of two search fragments, chosen by a config switch and host API
 * support, then reports the time elapsed since launch. Back presses go to that fragment first. The
 * extra keys written in launch and read in onCreate must stay identical.
 */
package com.kwai.theater.component.search;

import com.kwai.theater.component.search.ViewIds;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.search.home.SearchHomePageParam;
import com.kwai.theater.component.search.home.SearchKRNFragment;
import com.kwai.theater.component.search.home.SearchHomePageListener;
import com.kwai.theater.component.search.home.SearchKRNHomeFragment;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.utility.ViewUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseKSFragmentActivity {
    private static final String TAG = "TAG";
    /**
     * Static so that the value set in launch, before the activity exists, is still there when
     * onCreate reads it; each later launch overwrites it.
     */
    private static long mLaunchTime;
    /**
     * Set by replaceFragment and null before that, which onBackPressed allows for.
     */
    private BaseKSFragment mHomeFragment;
    private String mKeyWords;
    private String mPageEnterSource;
    private boolean mIsUIBackPress;
    private boolean mIsOpenSearchTagPage;

    public SearchActivity() {
        if (PatchProxy.applyVoid(this, SearchActivity.class, "1")) {
            return;
        }
        mIsUIBackPress = false;
    }

    /**
     * The annotation names SDKProxy's initComponentProxyForInvoker as the caller; launch also
     * calls this, so the mapping exists before the proxy intent is sent.
     */
    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        if (!PatchProxy.applyVoid(null, SearchActivity.class, "2")) {
            // Pairs the proxy activity class with this class; both launch methods aim their
            // intents at that proxy class.
            SDKProxy.putComponentProxy(ProxyFragmentActivity.SearchActivityProxy.class, SearchActivity.class);
        }
    }

    public static void launch(Activity activity, String pageEnterSource) {
        if (!PatchProxy.applyVoidTwoRefs(activity, pageEnterSource, (Object) null, SearchActivity.class, "3")) {
            // Starts the timing that onCreate closes: a launch at 1000 ms followed by onCreate at
            // 1350 ms reports 350 ms to SearchMonitor.
            mLaunchTime = System.currentTimeMillis();
            // Registers the proxy mapping before the intent that targets the proxy is started.
            init();
            Intent intent = new Intent(activity, ProxyFragmentActivity.SearchActivityProxy.class);
            intent.putExtra("pageEnterSource", pageEnterSource);
            activity.startActivity(intent);
            RunLogTrace rlt = RunLogTrace.INSTANCE;
            rlt.recordPageShow("search_home_page");
            rlt.recordPath("search_page_init", Collections.singletonMap("pageSource", pageEnterSource));
        }
    }

    public static void launch(Activity activity, String pageEnterSource, String keyWords, boolean openSearchTagPage) {
        // The body runs when PatchProxy is not supported for this class or does not take the call;
        // otherwise the method returns having done nothing.
        if (!PatchProxy.isSupport(SearchActivity.class) || !PatchProxy.applyVoidFourRefs(activity, pageEnterSource, keyWords, openSearchTagPage, (Object) null, SearchActivity.class, "4")) {
            mLaunchTime = System.currentTimeMillis();
            init();
            Intent intent = new Intent(activity, ProxyFragmentActivity.SearchActivityProxy.class);
            intent.putExtra("pageEnterSource", pageEnterSource);
            intent.putExtra("keyWords", keyWords);
            // Tag-page callers pass true here; the two-argument launch sends no such extra, so
            // onCreate then reads false.
            intent.putExtra("isOpenSearchTagPage", openSearchTagPage);
            activity.startActivity(intent);
            RunLogTrace rlt = RunLogTrace.INSTANCE;
            rlt.recordPageShow("search_home_page");
            Map<String, String> data = new HashMap();
            data.put("pageSource", pageEnterSource);
            data.put("keyWords", keyWords);
            data.put("isOpenSearchTagPage", String.valueOf(openSearchTagPage));
            rlt.recordPath("search_page_init", data);
        }
    }

    private boolean handleIntent() {
        return true;
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, SearchActivity.class, "6")) {
            return;
        }
        ConfigManagerSingle.Companion configManagerSingle = ConfigManagerSingle.Companion;
        boolean useKRN = false;
        // The KRN fragment is chosen only when the alias-name switch is on and the host supports
        // API level 34; every other combination uses SearchKRNHomeFragment.
        if (configManagerSingle.getInstance().searchAliasNameSwitch() && AppEnv.isHostApiSupport(34)) {
            useKRN = true;
        } else {
            useKRN = false;
        }

        String switchText = "searchAliasNameSwitch=" + configManagerSingle.getInstance().searchAliasNameSwitch();
        String apiText = "isApiSupportV34=" + AppEnv.isHostApiSupport(34);
        Logger.d("TAG", "replaceFragment " + switchText + " " + apiText + " useKRN=" + useKRN);


        ViewGroup container =(ViewGroup) this.findViewById(ViewIds.fragment_container);
        // In immersive mode only the non-KRN fragment gets a top margin equal to the status bar
        // height, so its content starts below the status bar; the KRN fragment keeps the
        // full-height container.
        if (AppImmersiveUtils.isImmersiveMode(this.getActivity()) && !useKRN) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            marginLayoutParams.topMargin = ViewUtils.getStatusBarHeight(this.getActivity());
            container.setLayoutParams(marginLayoutParams);
        }

        // Both branches build the same parameters from the fields onCreate fills from the extras,
        // so those fields must be set before this method runs.
        if (useKRN) {
            this.mHomeFragment = SearchKRNFragment.newInstance(SearchHomePageParam.obtain().setSearchPageSource(this.mPageEnterSource).setSearchWord(this.mKeyWords).setOpenSearchTagPage(this.mIsOpenSearchTagPage), (SearchHomePageListener) null);
        } else {
            this.mHomeFragment = SearchKRNHomeFragment.newInstance(SearchHomePageParam.obtain().setSearchPageSource(this.mPageEnterSource).setSearchWord(this.mKeyWords).setOpenSearchTagPage(this.mIsOpenSearchTagPage), (SearchHomePageListener) null);
        }

        // Commits synchronously, so the fragment is in place before onCreate reports timing, and
        // does not throw if the activity state was already saved.
        this.getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, this.mHomeFragment).commitNowAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "SearchActivity";
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.applyVoid(this, SearchActivity.class, "7")) {
            this.mIsUIBackPress = false;
            // The fragment gets the back press first; the default back behaviour runs only when
            // the fragment is absent or returns false.
            if (this.mHomeFragment == null || !this.mHomeFragment.onBackPressed()) {
                super.onBackPressed();
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.applyVoidOneRefs(savedInstanceState, this, SearchActivity.class, "5")) {
            super.onCreate(savedInstanceState);
            if (!this.handleIntent()) {
                this.finish();
            } else {
                // Without extras the source and keywords stay null and the tag-page flag stays
                // false; getBoolean also yields false when only that key is missing.
                if (this.getIntent().getExtras() != null) {
                    this.mPageEnterSource = this.getIntent().getExtras().getString("pageEnterSource");
                    this.mKeyWords = this.getIntent().getExtras().getString("keyWords");
                    this.mIsOpenSearchTagPage = this.getIntent().getExtras().getBoolean("isOpenSearchTagPage");
                }

                AppImmersiveUtils.startImmersiveMode(this.getActivity(), -1, true);
                // The content view must be set before replaceFragment, which looks up
                // fragment_container in this layout.
                this.setContentView(R.layout.search_activity_layout);
                this.replaceFragment();
                // Closes the measurement started in launch; it pairs with reportSearchEnterStart,
                // which the component's open methods call before launching.
                SearchMonitor.reportSearchEnterEnd(System.currentTimeMillis() - mLaunchTime);
            }
        }
    }

    public void setUIBackPressFlag() {
        this.mIsUIBackPress = true;
    }
}
