/*
 * Shows and updates the bottom drop zone while the floating pendant is dragged. onCreate looks up
 * the zone container, its background image and its hint text. onBind and onUnbind register and
 * unregister this presenter on the default EventBus, which delivers PendantMovingEvent on the main
 * thread. Events are ignored unless this presenter's activity is the current one. The event status
 * selects the change: show the zone, hide it, do nothing, switch to the large background with the
 * release hint, or switch back to the small one.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.event.PendantMovingEvent;
import com.kwai.theater.component.slide.detail.R;

import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodePendantContractPresenter extends HomeBasePresenter {
  /**
   * Each of the three views can be null if findViewById finds no match, so every use below checks
   * for null.
   */
  @Nullable
  private TextView bottomPendantText;
  @Nullable
  private ViewGroup pendantZone;
  @Nullable
  private ImageView pendantZoneBg;
  @Override
  public void onBind() {
    if (PatchProxy.applyVoid(this, EpisodePendantContractPresenter.class, "2")) {
      return;
    }
    super.onBind();
    EventBus.getDefault().register(this);

  }

  @Override
  public void onCreate() {
    if (PatchProxy.applyVoid(this, EpisodePendantContractPresenter.class, "1")) {
      return;
    }
    super.onCreate();
    this.pendantZone = (ViewGroup) findViewById(R.id.bottom_pendant_zone);
    this.pendantZoneBg = (ImageView) findViewById(R.id.bottom_pendant_image);
    this.bottomPendantText = (TextView) findViewById(R.id.bottom_pendant_text);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onPendantMovingEvent(@NotNull PendantMovingEvent pendantMovingEvent) {
    if (PatchProxy.applyVoidOneRefs(pendantMovingEvent,
            this,
            EpisodePendantContractPresenter.class,
            "3")) {
      return;
    }
    Intrinsics.checkNotNullParameter(pendantMovingEvent, "event");
    Activity mActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
    Activity mContextActivity = getActivity();
    // The event goes through the global default bus, so without this check every open detail page
    // would update its own zone.
    if (!Intrinsics.areEqual(mActivity, mContextActivity)) {
      return;
    }
    // When the event reports hidden the hint offers to expand (展开), otherwise to collapse (收起);
    // for example, hidden = true gives 拖动至此展开挂件.
    String actionText = pendantMovingEvent.getHidden() ? "展开" : "收起";
    switch (pendantMovingEvent.getStatus()) {
      // Status 0 makes the zone visible with the short drag hint at 0.7 alpha and leaves the
      // background image unchanged.
      case 0:
        ViewGroup viewGroup2 = this.pendantZone;
        if (viewGroup2 != null) {
          viewGroup2.setVisibility(View.VISIBLE);
        }
        TextView textView = this.bottomPendantText;
        if (textView != null) {
          textView.setAlpha(0.7f);
        }
        String tipTextShort = "拖动至此" + actionText + "挂件";
        TextView textView2 = this.bottomPendantText;
        if (textView2 != null) {
          textView2.setText(tipTextShort);
        }
        break;
      // Status 1 hides the whole zone; the views keep their last image and text until the zone is
      // shown again.
      case 1:
        ViewGroup viewGroup3 = this.pendantZone;
        if (viewGroup3 != null) {
          viewGroup3.setVisibility(View.GONE);
        }
        break;
      case 2:
        break;
      // Status 3 switches to the large background and shows the release hint (松手) at full opacity.
      case 3:
        ImageView imageView = this.pendantZoneBg;
        if (imageView != null) {
          imageView.setImageResource(R.drawable.pendant_bottom_zone_large);
        }
        TextView textView3 = this.bottomPendantText;
        if (textView3 != null) {
          textView3.setAlpha(1.0f);
        }
        String tipTextLong = "松手" + actionText + "挂件";
        TextView textView4 = this.bottomPendantText;
        if (textView4 != null) {
          textView4.setText(tipTextLong);
        }
        break;
      // Status 4 goes back to the small background and the dimmed drag hint; any status outside
      // 0–4 changes nothing.
      case 4:
        ImageView imageView2 = this.pendantZoneBg;
        if (imageView2 != null) {
          imageView2.setImageResource(R.drawable.pendant_bottom_zone_small);
        }
        TextView textView5 = this.bottomPendantText;
        if (textView5 != null) {
          textView5.setAlpha(0.7f);
        }
        String tipTextShort2 = "拖动至此" + actionText + "挂件";
        TextView textView6 = this.bottomPendantText;
        if (textView6 != null) {
          textView6.setText(tipTextShort2);
        }
        break;
    }
  }

  @Override
  public void onUnbind() {
    if (PatchProxy.applyVoid(this, EpisodePendantContractPresenter.class, "4")) {
      return;
    }
    super.onUnbind();
    // EventBus rejects registering the same subscriber twice, so this unregister must balance the
    // register in onBind.
    EventBus.getDefault().unregister(this);

  }

  
}
