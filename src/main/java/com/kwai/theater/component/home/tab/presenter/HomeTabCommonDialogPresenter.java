/*
 * Shows a HomeCommonDialog when a sticky NativePopupEvent of type homeCommon carries JSON data.
 * The data is parsed into HomeCommonDialogInfo, checked for a popup image URL, and shown with the
 * name of the page currently selected in the pager. The host fragment's visibility is mirrored
 * into a PageVisibility config that is handed to the dialog. EventBus registration and the
 * visibility listener follow onBind and onUnbind.
 */
package com.kwai.theater.component.home.tab.presenter;

import com.kwai.theater.component.base.home.HomeTabUtils;
import com.kwai.theater.component.base.popup.NativePopupEvent;
import com.kwai.theater.component.model.home.HomeCommonDialogInfo;
import com.kwai.theater.component.home.tab.mvp.HomeTabPresenter;
import com.kwai.theater.component.home.ui.HomeCommonDialog;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener2;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.popup.common.config.PopupConfig2;
import com.kwai.theater.framework.popup.common.page.PageVisibility;
import com.kwai.theater.utility.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabCommonDialogPresenter extends HomeTabPresenter {
  public PopupConfig2 popupConfig;
  public final FragmentVisibleListener2 visibleListener =
      new FragmentVisibleListener2() {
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
   * Skips the dialog when the info has no popupPicUrl. The page name comes from HomeTabUtils
   * mapping the pager's current item through tabIndexes.
   */
  public final void showCommonDialog(HomeCommonDialogInfo dialogInfo) {
    if (dialogInfo == null) {
      return;
    }
    if (StringUtils2.isEmpty(dialogInfo.popupPicUrl)) {
      return;
    }
    HomeCommonDialog commonDialog = new HomeCommonDialog();
    commonDialog.show(
        dialogInfo,
        getActivity(),
        HomeTabUtils.getPageName(tabView.tabIndexes, tabView.viewPager.getCurrentItem()),
        popupConfig);
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(NativePopupEvent event) {
    if (event == null) {
      return;
    }
    if (!"homeCommon".equals(event.type)) {
      return;
    }
    // Empty data is dropped before parsing and leaves the event sticky.
    if (StringUtils2.isEmpty(event.data)) {
      return;
    }
    HomeCommonDialogInfo homeCommonDialogInfo = new HomeCommonDialogInfo();
    try {
      JSONObject jsonObject = new JSONObject(event.data);
      homeCommonDialogInfo.parseJson(jsonObject);
      showCommonDialog(homeCommonDialogInfo);
      // Runs once parsing has succeeded, even when showCommonDialog skipped the dialog for a
      // missing image URL. A JSONException skips this line and keeps the event.
      EventBus.getDefault().removeStickyEvent(event);
    } catch (JSONException e) {
      ServiceProvider.reportException(e);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    EventBus.getDefault().register(this);
    tabView.fragmentHost.addFragmentVisibleListener(visibleListener);
    // Starts from the host's current visibility; visibleListener updates it afterwards.
    popupConfig = new PageVisibility(tabView.fragmentHost.isFragmentVisible());
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
    tabView.fragmentHost.removeFragmentVisibleListener(visibleListener);
  }
}
