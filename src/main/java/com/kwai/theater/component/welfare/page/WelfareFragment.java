/*
 * Hosts the welfare page as an MVP fragment whose presenters share a WelfareCallerContext.
 * newInstance packs the launch flags into arguments. onCreateCallerContext copies them into the
 * caller context and starts a visibility helper that it also stores there. onCreatePresenter
 * attaches the load, show and login presenters. getPageParams works out an entry source for
 * logging and also writes it into the caller context.
 */
package com.kwai.theater.component.welfare.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.page.mvp.WelfareCallerContext;
import com.kwai.theater.component.welfare.page.presenter.WelfareLoadPresenter;
import com.kwai.theater.component.welfare.page.presenter.WelfareLoginPresenter;
import com.kwai.theater.component.welfare.page.presenter.WelfareShowPresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.mvp.Presenter;

public class WelfareFragment extends BaseMVPFragment<WelfareCallerContext> {
    /**
     * Created in onCreateCallerContext and null until then, which onPause checks for.
     */
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public static WelfareFragment newInstance(boolean isFromHomeTab, boolean
            isFromEpisodeSlide, String openSource, boolean isTaskFinished) {
        if (PatchProxy.isSupport(WelfareFragment.class)) {
            Object result = PatchProxy.applyFourRefs(isFromHomeTab,
                    isFromEpisodeSlide, openSource, isTaskFinished, null, WelfareFragment.class,
                    "1");
            // Any result other than the PatchProxyResult.class marker means a patch supplied the
            // fragment.
            if (result != PatchProxyResult.class) {
                return (WelfareFragment) result;
            }
        }

        Bundle bundle = new Bundle();
        // These keys must match the reads in onCreateCallerContext.
        bundle.putBoolean("isFromHomeTab", isFromHomeTab);
        bundle.putBoolean("isFromEpisodeSlide", isFromEpisodeSlide);
        bundle.putString("openSource", openSource);
        bundle.putBoolean("isTaskFinished", isTaskFinished);
        WelfareFragment fragment = new WelfareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_welfare_layout;
    }

    @Override
    public String getPageParams() {
        Object result =
                PatchProxy.apply(this, WelfareFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Default label, kept unless openSource is home_page and the launch source is 1, 2 or 3.
        String taskList = "\u5e95tab";
        if (TextUtils.equals(mCallerContext.mOpenSource, "home_page")) {
            if (AppEnv.sHomeLaunchSource == 1) {
                taskList = "push";
            } else if (AppEnv.sHomeLaunchSource == 2) {
                taskList = "\u684c\u9762\u7ec4\u4ef6";
            } else if (AppEnv.sHomeLaunchSource == 3) {
                // taskList takes the raw entry source before the later calls, so an exception, for
                // example from endsWith with a null user id, leaves the unstripped value.
                try {
                    String entrySource = AppEnv.entrySource;
                    taskList = entrySource;
                    // Strip the logged-in user's id appended to the entry source
                    if (LoginManager.getInstance().isLogin()
                            && !TextUtils.isEmpty(entrySource)) {
                        String userId = LoginManager.getInstance().getUserID();
                        if (entrySource.endsWith(userId)) {
                            // Example: entry source abc123 with user id 123 gives abc.
                            taskList = entrySource.substring(0, entrySource.length() - userId.length());
                        }
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        // Dereferences mCallerContext, so this must run after onCreateCallerContext.
        mCallerContext.mEnterSource = taskList;
        return ConanLogExpParam.obtain().setEnterSource(taskList).build();
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, WelfareFragment.class, "4")) {
            return;
        }
        presenter.addPresenter(new WelfareLoadPresenter());
        presenter.addPresenter(new WelfareShowPresenter());
        presenter.addPresenter(new WelfareLoginPresenter());
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, WelfareFragment.class, "3")) {
            return;
        }
        super.onPause();
        // Null if pause arrives before onCreateCallerContext has run.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public WelfareCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this,
                WelfareFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (WelfareCallerContext) result;
        }

        WelfareCallerContext callerContext = new WelfareCallerContext();
        callerContext.mFragment = this;
        // getArguments is non-null only when the fragment was given arguments, as newInstance
        // does; without them this line throws.
        callerContext.mIsFromHomePage = getArguments().getBoolean("isFromHomeTab");
        callerContext.isFromEpisodeSlide = getArguments().getBoolean("isFromEpisodeSlide");
        callerContext.mOpenSource = getArguments().getString("openSource");
        // newInstance stores no isFromNovel, so this reads false for fragments it creates.
        callerContext.isFromNovel = getArguments().getBoolean("isFromNovel");
        callerContext.isTaskFinished = getArguments().getBoolean("isTaskFinished");

        // Uses mContainerView, so the container view must already exist when the caller context is
        // created.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        return callerContext;
    }

    @Override
    public String getPage2() {
        return "TUBE_BENEFITS";
    }
}
