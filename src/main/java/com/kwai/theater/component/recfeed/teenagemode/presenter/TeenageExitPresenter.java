/*
 * Makes the feed's exit button, on click, set the mine component's tab visible again for the
 * current activity; SafeClickListener wraps the handler.
 */
package com.kwai.theater.component.recfeed.teenagemode.presenter;

import android.view.View;

import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.component.rec.feed.FeedResIds;
import com.kwai.theater.framework.core.components.ComponentManager;

public class TeenageExitPresenter extends TubePresenter {

  @Override
  public void onBind() {
    super.onBind();
  }

  @Override
  public void initViews() {
    super.initViews();

    // The button is looked up in initViews, so the view must already be bound when this runs.
    findViewById(FeedResIds.EXIT_BUTTON_ID)
        .setOnClickListener(new SafeClickListener(this::onExitClick));
  }

  private void onExitClick(View view) {
    ComponentManager.getComponent(MineComponent.class).setTabVisible(getActivity(), true);
  }
}
