/*
 * Shows the app update dialog for sticky NativePopupEvents of type updateVersion. The event data
 * is parsed into UpdateVersionPopupInfo, and the dialog is posted to the main thread with no delay
 * for a forced update and after 10 seconds otherwise. It is shown with a tube page name derived
 * from the selected tab. A generation counter, incremented in onUnbind, makes tasks scheduled
 * during an earlier binding do nothing. The hosting fragment's visibility feeds a PageVisibility
 * config that is passed to the dialog.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.event.HomeEvent2;
import com.kwai.theater.component.base.popup.NativePopupEvent;
import com.kwai.theater.component.home.model.UpdateVersionPopupInfo;
import com.kwai.theater.component.home.tab.mvp.HomeTabPresenter;
import com.kwai.theater.component.home.ui.HomeUpdateDialog;
import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.popup.common.config.PopupConfig2;
import com.kwai.theater.framework.popup.common.page.PageVisibility;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ThreadUtils;

import java.util.Map;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeTabUpdatePresenter extends HomeTabPresenter {
  /**
   * Null when the state had no fragment at bind time; onUnbind checks for that before removing the
   * listener.
   */
  @Nullable public AdResult popupFragment;
  public PopupConfig2 popupConfig;
  /**
   * Incremented on each unbind; a delayed task compares it with the value captured when the task
   * was scheduled.
   */
  private int bindGeneration;

  public final FragmentVisibleListener visibleListener =
      new FragmentVisibleListener() {
        @Override
        public void onFragmentVisible(boolean z) {
          popupConfig.setPageVisible(true);
        }

        @Override
        public void onFragmentInvisible(boolean z) {
          popupConfig.setPageVisible(false);
        }
      };

  /**
   * Scans every tabIndexes entry for the one whose index equals the current pager item; if two
   * names share an index, the last one wins. The name is then mapped to a page name: with
   * {CHASE=1} and current item 1 the result is TUBE_FOLLOWING_PAGE, and an item with no entry
   * keeps the empty name and gives UNKNOWN.
   */
  public final String getTubePageName() {
    String mTabName = "";
    for (Map.Entry<String, Integer> entry : tabView.tabIndexes.entrySet()) {
      // The current item is autoboxed to Integer, so equals compares the values.
      if (entry.getValue().equals(tabView.viewPager.getCurrentItem())) {
        mTabName = entry.getKey();
      }
    }
    // 给每个TAB对应的page
    switch (mTabName) {
      case "REC_FEED":
        return "TUBE_HOME_RECO";
      case "CHASE":
        return "TUBE_FOLLOWING_PAGE";
      case "WELFARE":
        return "TUBE_BENEFITS";
      case "REC_HOT":
        return "TUBE_HOT";
      case "MINE":
        return "TUBE_MY_PROFILE";
      default:
        return "UNKNOWN";
    }
  }

  @Nullable
  public final UpdateVersionPopupInfo parseUpdatePopupInfo(String type, String data) {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    if (!"updateVersion".equals(type)) {
      return null;
    }
    UpdateVersionPopupInfo updateVersionPopupInfo = new UpdateVersionPopupInfo();
    try {
      updateVersionPopupInfo.parseJson(new JSONObject(data));
      return updateVersionPopupInfo;
    } catch (Exception e) {
      return null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(final NativePopupEvent event) {
    if (event == null) {
      return;
    }
    final UpdateVersionPopupInfo updateVersionPopupInfo =
        parseUpdatePopupInfo(event.type, event.data);
    if (updateVersionPopupInfo == null) {
      return;
    }
    // 首页新版本弹窗 非强制更新时延迟10秒
    int delay = updateVersionPopupInfo.forceUpdate ? 0 : 10000;
    // Captured now so a task whose binding ended before it ran skips the dialog and leaves the
    // sticky event in the bus.
    final int generation = bindGeneration;
    ThreadUtils.postDelayed(
        new DelayedTask() {
          @Override
          public void doTask() {
            if (generation != bindGeneration) {
              return;
            }
            new HomeUpdateDialog()
                .show(updateVersionPopupInfo, getActivity(), getTubePageName(), popupConfig);
            // Removed only after the dialog has been shown by a task from the current binding.
            EventBus.getDefault().removeStickyEvent(event);
          }
        },
        delay);
  }

  @Override
  public void onBind() {
    super.onBind();
    EventBus.getDefault().register(this);
    // Without a fragment, the config starts as not visible and no visibility listener is attached.
    if (tabView.fragment == null) {
      popupConfig = new PageVisibility(false);
      return;
    }
    // The state's fragment must also be an AdResult, or this cast throws.
    popupFragment = (AdResult) tabView.fragment;
    popupFragment.addFragmentVisibleListener(visibleListener);
    popupConfig = new PageVisibility(popupFragment.isFragmentVisible());
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Incrementing before cleanup invalidates every delayed task scheduled while bound.
    bindGeneration++;
    if (popupFragment != null) {
      popupFragment.removeFragmentVisibleListener(visibleListener);
    }
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(@NonNull HomeEvent2 event) {
    throw null;
  }
}
