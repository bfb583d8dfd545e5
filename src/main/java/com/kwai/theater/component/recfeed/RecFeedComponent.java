/*
 * Implements RecFeedApi by building fragments through each fragment class's newInstance and by
 * routing login and entry calls to other components looked up with Components.get at call time.
 * Both requestLogin methods check CoreUtils.isSpecialMode first and, when it is true, hand the
 * activity to the core component and return.
 */
package com.kwai.theater.component.recfeed;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.CoreComponentApi;
import com.kwai.theater.component.api.login.LoginComponentApi;
import com.kwai.theater.component.api.recfeed.RecFeedApi;
import com.kwai.theater.component.recfeed.novel.NovelTabFragment;
import com.kwai.theater.component.recfeed.teenagemode.TeenageModeFragment;
import com.kwai.theater.component.recfeed.tube.TubeFeedFragment;
import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.core.components.BaseComponent;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.utils.CoreUtils;

import java.util.Objects;

public class RecFeedComponent extends BaseComponent implements RecFeedApi {

    /**
     * Empty, so the component needs no setup before its other methods are called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public Class<RecFeedApi> getComponentClass() {
        return RecFeedApi.class;
    }

    @Override
    public KSFragment createTubeFragment() {
        return TubeFeedFragment.newInstance();
    }

    @Override
    public AdResult createNovelFragment() {
        return NovelTabFragment.newInstance();
    }

    @Override
    public AdResult createTeenageModeFragment() {
        return TeenageModeFragment.newInstance();
    }

    @Override
    public void requestLogin(Activity activity) {
        // In special mode the core component handles the activity and no login screen is shown;
        // requireNonNull makes a missing core component throw NullPointerException here rather
        // than be skipped.
        if (CoreUtils.isSpecialMode(activity)) {
            CoreComponentApi coreApi = (CoreComponentApi) Components.get(CoreComponentApi.class);
            Objects.requireNonNull(coreApi);
            ((CoreComponentApi) coreApi).handleSpecialMode(activity);
            return;
        }

        // Outside special mode a missing login component is skipped silently, so the call does
        // nothing.
        LoginComponentApi loginApi = (LoginComponentApi) Components.get(LoginComponentApi.class);
        if (loginApi != null) {
            loginApi.showLogin(activity);
        }
    }

    @Override
    public void requestLoginWithLimit(Activity activity, boolean showVisitorLimit) {
        // Same special-mode branch as requestLogin; only the final call differs, passing
        // showVisitorLimit through.
        if (CoreUtils.isSpecialMode(activity)) {
            CoreComponentApi coreApi = (CoreComponentApi) Components.get(CoreComponentApi.class);
            Objects.requireNonNull(coreApi);
            ((CoreComponentApi) coreApi).handleSpecialMode(activity);
            return;
        }

        LoginComponentApi loginApi = (LoginComponentApi) Components.get(LoginComponentApi.class);
        if (loginApi != null) {
            loginApi.showLoginWithLimit(activity, showVisitorLimit);
        }
    }

    @Override
    public void openLogin(Context context) {
        // Unlike the two request methods, opens login with no special-mode check.
        LoginComponentApi loginApi = (LoginComponentApi) Components.get(LoginComponentApi.class);
        if (loginApi != null) {
            loginApi.openLogin(context);
        }
    }

    @Override
    public void onEntry(int source) {
        CoreComponentApi coreApi = (CoreComponentApi) Components.get(CoreComponentApi.class);
        if (coreApi != null) {
            // The core component receives the fixed value "2" here; a null lookup makes the call
            // do nothing.
            coreApi.onEntry("2");
        }
    }
}
