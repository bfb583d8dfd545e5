/*
 * Drives the bottom drop zone shown while a pendant is dragged: each PendantMovingEvent from
 * EventBus sets the zone's visibility, background size, text alpha and hint text by its status,
 * and events are ignored unless this presenter's activity is the current one from ActivityContext.
 * The zone is also hidden when the page becomes invisible, through a listener registered on the
 * caller context's page visible helper. onCreate looks up the three views; onBind and onUnbind add
 * and remove the page listener and the EventBus subscription.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.model.event.PendantMovingEvent;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomePendantContractPresenter extends HomeTabBasePresenter {

    /**
     * The views stay null until onCreate finds them, and every use below null-checks them.
     */
    @Nullable
    private ViewGroup pendantZone;

    @Nullable
    private ImageView pendantZoneBg;

    @Nullable
    private TextView bottomPendantText;
    @Nullable
    private PageVisibleListener mPageVisibleListener;

    public HomePendantContractPresenter() {
        if (PatchProxy.applyVoid(this, HomePendantContractPresenter.class, "1")) {
            return;
        }
        // Only onPageInvisible is overridden here, so this listener hides the zone when the page
        // is left.
        mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageInvisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                ViewGroup viewGroup = HomePendantContractPresenter.this.pendantZone;
                if (viewGroup == null) {
                    return;
                }
                viewGroup.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HomePendantContractPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // The helper can be null, in which case no page listener is registered and onUnbind skips
        // removal too.
        BaseVisibleHelper visibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        if (visibleHelper != null) {
            visibleHelper.registerListener(this.mPageVisibleListener);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HomePendantContractPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.pendantZone = (ViewGroup) findViewById(R.id.bottom_pendant_zone);
        this.pendantZoneBg = (ImageView) findViewById(R.id.bottom_pendant_image);
        this.bottomPendantText = (TextView) findViewById(R.id.bottom_pendant_text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPendantMovingEvent(@NotNull PendantMovingEvent pendantMovingEvent) {
        if (PatchProxy.applyVoidOneRefs(pendantMovingEvent, this, HomePendantContractPresenter.class, "4")) {
            return;
        }
        // Throws NullPointerException for a null event before anything else runs.
        Intrinsics.checkNotNullParameter(pendantMovingEvent, "event");
        // Events arrive through the default EventBus, so only the activity that ActivityContext
        // reports as current reacts.
        if (!Intrinsics.areEqual(ActivityContext.getInstance().getCurrentOptimizeActivity(), getActivity())) {
            return;
        }
        boolean hidden = pendantMovingEvent.getHidden();
        // The hint verb depends on the pendant state: a hidden pendant gets the expand text, a
        // shown one the collapse text.
        String action = "展开";
        if (!hidden) {
            action = "收起";
        }
        // Status 1 hides the zone, 3 shows the large background with full-alpha release text, 4
        // the small background with faded drag text, 0 reveals the zone with faded drag text, and
        // any other value changes nothing. For example, status 3 with hidden false yields the
        // large image, alpha 1.0 and the text "松手收起挂件".
        int status = pendantMovingEvent.getStatus();
        if (status != 1) {
            if (status != 3) {
                if (status != 4) {
                    // Status 0 leaves the background image as it was last set, since only statuses
                    // 3 and 4 change it.
                    if (status == 0) {
                        ViewGroup viewGroup = this.pendantZone;
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.VISIBLE);
                        }
                        TextView textView = this.bottomPendantText;
                        if (textView != null) {
                            textView.setAlpha(0.7f);
                        }
                        String tip = "拖动至此" + action + "挂件";
                        TextView tipTextView = this.bottomPendantText;
                        if (tipTextView != null) {
                            tipTextView.setText(tip);
                        }
                    }
                } else {
                    ImageView imageView = this.pendantZoneBg;
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.pendant_bottom_zone_small);
                    }
                    TextView textView = this.bottomPendantText;
                    if (textView != null) {
                        textView.setAlpha(0.7f);
                    }
                    String tip = "拖动至此" + action + "挂件";
                    TextView tipTextView = this.bottomPendantText;
                    if (tipTextView != null) {
                        tipTextView.setText(tip);
                    }
                }
            } else {
                ImageView imageView = this.pendantZoneBg;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.pendant_bottom_zone_large);
                }
                TextView textView = this.bottomPendantText;
                if (textView != null) {
                    textView.setAlpha(1.0f);
                }
                String tip = "松手" + action + "挂件";
                TextView tipTextView = this.bottomPendantText;
                if (tipTextView != null) {
                    tipTextView.setText(tip);
                }
            }
        } else {
            // Status 1 hides the whole zone, which also hides its image and text.
            ViewGroup viewGroup = this.pendantZone;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HomePendantContractPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        // Removes the listener only when the helper is present, mirroring onBind.
        BaseVisibleHelper visibleHelper = this.mCallerContext.mFragmentPageVisibleHelper;
        if (visibleHelper != null) {
            visibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
        EventBus.getDefault().unregister(this);
    }
}
