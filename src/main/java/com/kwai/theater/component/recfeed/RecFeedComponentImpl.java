/*
 * Implements the rec-feed component that other modules reach through its interface. It builds the
 * feed, novel-home, teenage-mode and history fragments, opens the mine activities, and hands
 * login, bind-phone and home-tab navigation to the login and home components fetched from
 * ComponentsManager. Several methods first ask PatchProxy for a replacement result and return it
 * when one comes back; otherwise they run their own body. The only state held is
 * mFindDramaFragment, which receives scroll notifications. preloadTube turns a JSON array string
 * into TubeInfo objects for TubePreloadUtil.
 */
package com.kwai.theater.component.recfeed;

import android.app.Activity;
import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.history.novel.NovelHistoryDetailFragment;
import com.kwai.theater.component.history.tube.MineBuyActivity;
import com.kwai.theater.component.history.tube.MineCollectionActivity;
import com.kwai.theater.component.history.tube.MineDownloadActivity;
import com.kwai.theater.component.history.tube.MineFavoriteActivity;
import com.kwai.theater.component.history.tube.TubeHistoryDetailFragment;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.recfeed.novel.NovelRecoFragment;
import com.kwai.theater.component.recfeed.teenagemode.TeenageModeRecoFragment;
import com.kwai.theater.component.recfeed.tube.FindDramaFragment;
import com.kwai.theater.component.recfeed.tube.preload.TubePreloadUtil;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecFeedComponentImpl extends DefaultComponents implements RecFeedComponent {
    /**
     * Target for notifyFindDramaScrolling. While it is null, scroll updates are dropped.
     */
    public FindDramaFragment mFindDramaFragment;

    @Override
    public void gotoBindPhone(Context context) {
        // When PatchProxy reports true, the call counts as handled and the delegation below is
        // skipped.
        if (PatchProxy.applyVoidOneRefs(context, this, RecFeedComponentImpl.class, "3")) {
            return;
        }
        ComponentsManager.get(LoginComponent.class).gotoBindPhone(context);
    }

    @Override
    public Class<RecFeedComponent> getComponentsType() {
        return RecFeedComponent.class;
    }

    @Override
    public BaseKSFragment getNovelHomeFragment() {
        Object result = PatchProxy.apply(this, RecFeedComponentImpl.class, "7");
        // Any result other than the PatchProxyResult.class sentinel replaces the normal answer.
        // Otherwise a new NovelRecoFragment is made on every call.
        return result != PatchProxyResult.class ? (BaseKSFragment) result : NovelRecoFragment.newInstance();
    }

    @Override
    public BaseKSFragment getRecFeedFragment() {
        Object result = PatchProxy.apply(this, RecFeedComponentImpl.class, "1");
        if (result != PatchProxyResult.class) {
            return (BaseKSFragment) result;
        }
        // A fresh FindDramaFragment is made per call and is not kept in mFindDramaFragment.
        return new FindDramaFragment();
    }

    @Override
    public BaseKSFragment getTeenageModeChannelFragment() {
        Object result = PatchProxy.apply(this, RecFeedComponentImpl.class, "2");
        return result != PatchProxyResult.class ? (BaseKSFragment) result : TeenageModeRecoFragment.newInstance();
    }

    /**
     * Empty: the component does no setup with the context.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFindDramaScrolling(int i, int j) {
        if (PatchProxy.applyVoidIntInt(RecFeedComponentImpl.class, "5", this, i, j)) {
            return;
        }
        FindDramaFragment findDramaFragment = this.mFindDramaFragment;
        // Scroll values pass through unchanged to the fragment, or go nowhere when none is
        // attached.
        if (findDramaFragment != null) {
            findDramaFragment.notifyFindDramaScrolling(i, j);
        }
    }

    @Override
    public void preloadTube(String originalData) {
        if (PatchProxy.applyVoidOneRefs(originalData, this, RecFeedComponentImpl.class, "4")) {
            return;
        }
        try {
            // Example: the string [{...},{...}] gives two elements. Each is read back as JSON text
            // with optString and parsed by Gson into a TubeInfo, and null parses are left out of
            // the list.
            JSONArray jSONArray = new JSONArray(originalData);
            List<TubeInfo> arrayList = new ArrayList<>();
            // An empty array skips the loop, but preload is still called with an empty list.
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    String optString = jSONArray.optString(i);
                    TubeInfo tubeInfo = KGson.KWAI_GSON.fromJson(optString, TubeInfo.class);
                    if (tubeInfo != null) {
                        arrayList.add(tubeInfo);
                    }
                }
            }
            TubePreloadUtil.preload(arrayList);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override
    public void updateSelectedTab(int selectedTab) {
        if (PatchProxy.applyVoidInt(RecFeedComponentImpl.class, "6", this, selectedTab)) {
            return;
        }
        // selectedTab is not passed on: the home page is always opened with the tab key "2".
        ComponentsManager.get(HomeComponent.class).gotoHomePage("2");
    }

    @Override
    public void gotoLogin(Activity activity) {
        // A visitor edits the visitor profile instead of logging in.
        if (KvUtils.isTubeVisitorMode(activity)) {
            ComponentsManager.get(HomeComponent.class).showVisitorEditDialog(activity);
            return;
        }
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        // Login is skipped when no LoginComponent is available.
        if (loginComponent != null) {
            loginComponent.goLoginPage(activity);
        }
    }

    // The mine pages open as CtTubeComponentsImpl opens them.
    @Override
    public void gotoMineDownloadActivity(Context context) {
        MineDownloadActivity.launch(context);
    }

    @Override
    public void gotoMineFavoriteActivity(Context context) {
        MineFavoriteActivity.launch(context);
    }

    @Override
    public void gotoMineBuyActivity(Context context) {
        MineBuyActivity.launch(context);
    }

    @Override
    public void gotoMineCollectionActivity(Context context) {
        MineCollectionActivity.launch(context);
    }

    // The history lists, as CtTubeComponentsImpl makes them: the enter source rides in a
    // TubeHistoryDetailParam, which the novel history page reads too.
    @Override
    public BaseKSFragment getTubeHistoryFragment(String enterSource) {
        // Each call wraps enterSource in a new TubeHistoryDetailParam, so the fragments never
        // share a param object.
        TubeHistoryDetailParam tubeHistoryDetailParam = new TubeHistoryDetailParam();
        tubeHistoryDetailParam.enterSource = enterSource;
        return TubeHistoryDetailFragment.newInstance(tubeHistoryDetailParam);
    }

    @Override
    public BaseKSFragment getNovelHistoryFragment(String enterSource) {
        TubeHistoryDetailParam tubeHistoryDetailParam = new TubeHistoryDetailParam();
        tubeHistoryDetailParam.enterSource = enterSource;
        return NovelHistoryDetailFragment.newInstance(tubeHistoryDetailParam);
    }
}
