package com.kwai.theater.component.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.home.privacy.TubeVisitorEditDialog;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class HomeComponentImpl extends DefaultComponents implements HomeComponent {
    @Override
    public void init(Context context) {

    }

    @Override
    public void gotoHomePage(final String pageType) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                try {
                    gotoHome(ActivityContext.getInstance().getCurrentOptimizeActivity(), pageType);
                } catch (Throwable t) {

                }
            }
        });
    }

    /**
     * Unlike the posted variants, this runs on the caller's thread with no catch, so the caller
     * must pass a usable activity.
     */
    @Override
    public void gotoHome(Activity activity, String pageType) {
        Intent cTPlayDetailActivityIntent = new Intent(activity, HomeActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity in the task has the activities
        // above it finished and receives this intent instead of a new instance being created.
        cTPlayDetailActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cTPlayDetailActivityIntent.setData(Uri.parse("xifan://theater/home?schemeType=2&pageType=" + pageType));
        activity.startActivity(cTPlayDetailActivityIntent);
    }


    @Override
    public void gotoNovelPage(final String pageType, final String entrySource) {
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                try {
                    Activity activity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                    Intent cTPlayDetailActivityIntent = new Intent(activity, HomeActivity.class);
                    cTPlayDetailActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // For pageType "7" and entrySource "x" the data becomes
                    // ...schemeType=2&pageType=7&entrySource=x; a null value is appended as the
                    // text "null".
                    cTPlayDetailActivityIntent.setData(Uri.parse("xifan://theater/home?schemeType=2&pageType=" + pageType + "&entrySource=" + entrySource));
                    activity.startActivity(cTPlayDetailActivityIntent);
                } catch (Throwable t) {

                }
            }
        });
    }


    @Override
    public void gotoHomeChaseNovelCollect() {
        // The shortcut methods differ only in the fixed page-type string they pass to
        // gotoHomePage.
        gotoHomePage("8");
    }

    @Override
    public void gotoHomeRecFeedTube() {
        gotoHomePage("1");
    }

    @Override
    public void gotoHomeRecFeedNovel() {
        gotoHomePage("7");
    }

    @Override
    public void showVisitorEditDialog(Activity activity) {
        TubeVisitorEditDialog.showDialog(activity, new TubeVisitorEditDialog.PrivacyConfirmListener() {
            @Override
            public void onConfirmClick() {

            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    public BaseKSFragment getHomeFragment() {
        // Each call builds a new fragment instance.
        return HomeFragment.newInstance();
    }

    @Override
    public Class<?> getComponentsType() {
        return HomeComponent.class;
    }
}
