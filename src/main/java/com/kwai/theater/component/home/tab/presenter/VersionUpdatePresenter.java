/*
 * Shows a version-update dialog for sticky AppPopupEvents with id "updateVersion", at once for
 * forced updates and after ten seconds otherwise. A PageVisibilityChangeObservable is passed to
 * the dialog and tracks page visibility. It is fed both by the rec-slide fragment's visibility
 * listener and by RecFeedVisibleEvent. A bind-generation counter, bumped on unbind, makes delayed
 * show tasks left from an earlier binding do nothing.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.event.RecFeedVisibleEvent;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.popup.AppPopupEvent;
import com.kwai.theater.component.home.model.UpdateVersionPopupInfo;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.home.ui.VersionUpdateDialog;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.page.PageVisibilityChangeObservable;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VersionUpdatePresenter extends HomeTabBasePresenter {
    /**
     * Null when the caller context has no rec-slide fragment; visibility then changes only through
     * RecFeedVisibleEvent.
     */
    @Nullable
    private BaseKSFragment mFragment;
    private VisibilityChangeObservable mVisibilityChangeObservable;
    /**
     * A task records this value when it is scheduled. Example: a task scheduled at 0 finds 1 after
     * one unbind and returns.
     */
    private int mBindGeneration;

    private FragmentVisibleListener mFragmentVisibleListener = new FragmentVisibleListener() {
        @Override
        public void onVisible(boolean isFirst) {
            mVisibilityChangeObservable.setVisible(true);
        }

        @Override
        public void onInVisible(boolean isFirst) {
            mVisibilityChangeObservable.setVisible(false);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        if (mCallerContext.mRecSlideFragment != null) {
            mFragment = (BaseKSFragment) mCallerContext.mRecSlideFragment;
            mFragment.addFragmentVisibleListener(mFragmentVisibleListener);
            // Starts from the fragment's current visibility, so the state is right before the
            // first callback arrives.
            mVisibilityChangeObservable = new PageVisibilityChangeObservable(mFragment.isFragmentVisible());
        } else {
            mVisibilityChangeObservable = new PageVisibilityChangeObservable(false);
        }
        // Registration comes last because sticky events can be delivered during register, and both
        // handlers need the observable to exist already.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AppPopupEvent event) {
        if (event == null) {
            return;
        }

        final UpdateVersionPopupInfo popupInfo = parseData(event.popupId, event.popupData);

        if (popupInfo == null) {
            return;
        }

        // A forced update is shown after 0 ms; any other update waits 10,000 ms.
        final int showDelay = popupInfo.forceUpdate ? 0 : 10 * 1000;
        final int bindGeneration = mBindGeneration;
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                if (bindGeneration != mBindGeneration) {
                    return;
                }
                // Uses the info captured when this event arrived, so each task shows its own
                // event's info.
                new VersionUpdateDialog().showDialog(
                        popupInfo,
                        getActivity(),
                        getCurrentHomeTabPageName(),
                        mVisibilityChangeObservable
                );
                // The event is removed only after the dialog is shown, so a task that bails out
                // leaves it sticky for the next registration.
                EventBus.getDefault().removeStickyEvent(event);
            }
        }, showDelay);
    }

    private String getCurrentHomeTabPageName() {
        return HomeTabHelper.getHomeTabPageName();
    }

    @Nullable
    private UpdateVersionPopupInfo parseData(String popupId, String data) {
        // Empty data or another popup id returns null, so the event is ignored and stays for other
        // subscribers.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        if (!"updateVersion".equals(popupId)) {
            return null;
        }

        UpdateVersionPopupInfo updateVersionPopupInfo = new UpdateVersionPopupInfo();
        try {
            // Malformed JSON is swallowed and also yields null.
            updateVersionPopupInfo.parseJson(new JSONObject(data));
            return updateVersionPopupInfo;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mBindGeneration++;
        if (mFragment != null) {
            mFragment.removeFragmentVisibleListener(mFragmentVisibleListener);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecFeedVisibleEvent event) {
        mVisibilityChangeObservable.setVisible(event.getVisible());
    }
}
