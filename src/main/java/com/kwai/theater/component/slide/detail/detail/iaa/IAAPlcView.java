/*
 * Shows a countdown-and-tip strip over a locked episode and keeps it in step with episode events.
 * bindPlc stores the DetailInfo and panel type, fills the time and tip texts from mIaaPclTime, and
 * runs handlePanelType to pick the visibility. The @Subscribe handlers then rewrite the texts or
 * hide the view as lock-tip and unlock events arrive, and release undoes a bind. A click anywhere
 * on the view passes an EpisodeLockClickEvent to EventBus. mAdTemplate, mLastTime and mPanelType
 * are shared by all these paths, so bindPlc must run before events can change anything.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockClickEvent;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockTipEvent;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IAAPlcView extends FrameLayout {

    /**
     * The info from the last bindPlc, stored even when it is not locked; both event handlers do
     * nothing while it is null.
     */
    @Nullable
    private DetailInfo mAdTemplate;

    /**
     * True only between a locked bind and release, so release acts once per such bind.
     */
    private boolean mHasBind;

    /**
     * Remaining count shown as mm:ss; 0 means the preview has ended, which shows the arrow and,
     * with panel type 1, is the only case in which the view stays visible.
     */
    private int mLastTime;

    /**
     * -1 until bindPlc sets it; only the value 1 changes behaviour, in handlePanelType.
     */
    private int mPanelType;

    private View mUnlockPlcArrow;

    private TextView mUnlockPlcTime;
    private TextView mUnlockPlcTip;

    public IAAPlcView(@NotNull Context context) {
        super(context);
        mPanelType = -1;
        Intrinsics.checkNotNullParameter(context, "context");
        initView();
    }

    public IAAPlcView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        mPanelType = -1;
        Intrinsics.checkNotNullParameter(context, "context");
        initView();
    }

    public IAAPlcView(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mPanelType = -1;
        Intrinsics.checkNotNullParameter(context, "context");
        initView();
    }

    private final void handlePanelType() {
        if (PatchProxy.applyVoid(this, IAAPlcView.class, "6")) {
            return;
        }
        // The arrow is only made visible here, once the count reaches 0; this class never hides it
        // again.
        if (mLastTime == 0) {
            View view = mUnlockPlcArrow;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUnlockPlcArrow");
                view = null;
            }
            view.setVisibility(0);
        }
        // VISIBLE (0) unless the panel type is 1 and time remains, then GONE (8). Example: type 1
        // with mLastTime 30 gives GONE, type 1 with 0 gives VISIBLE, and type -1 with 30 gives
        // VISIBLE.
        setVisibility((mPanelType != 1 || mLastTime == 0) ? 0 : 8);
    }

    private final void initView() {
        if (PatchProxy.applyVoid(this, IAAPlcView.class, "1")) {
            return;
        }
        // Attaches the inflated layout to this view, so the three lookups below search its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.slide_detail_iaa_plc_layout, this, true);
        View findViewById = findViewById(R.id.iaa_plc_time);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iaa_plc_time)");
        mUnlockPlcTime = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.iaa_plc_tip);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.iaa_plc_tip)");
        mUnlockPlcTip = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.iaa_plc_arrow);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.iaa_plc_arrow)");
        mUnlockPlcArrow = findViewById3;
        // The listener is on the whole view, so a tap on the time, the tip or the arrow all
        // produce the same EpisodeLockClickEvent.
        setOnClickListener(view -> {
            if (PatchProxy.applyVoidOneRefsWithListener(view, null, IAAPlcView.class, "7")) {
                return;
            }
            EventBus.c().j(new EpisodeLockClickEvent());
            PatchProxy.onMethodExit(IAAPlcView.class, "7");
        });
    }

    public final void bindPlc(@NotNull DetailInfo detailInfo, int panelType) {
        if (PatchProxy.applyVoidObjectInt(IAAPlcView.class, "2", this, detailInfo, panelType)) {
            return;
        }
        // Throws on null, so the null check below always passes.
        Intrinsics.checkNotNullParameter(detailInfo, "detailInfo");
        mAdTemplate = detailInfo;
        if (detailInfo != null) {
            // The panel type is stored before the lock check, so even an unlocked bind replaces
            // it.
            mPanelType = panelType;
            // An unlocked episode hides the view and returns before the texts, mLastTime or
            // mHasBind are touched.
            if (!DetailInfoHelper.isIAALocked(detailInfo)) {
                setVisibility(8);
                return;
            }
            DetailInfo detailInfo2 = mAdTemplate;
            Intrinsics.checkNotNull(detailInfo2);
            mLastTime = detailInfo2.mIaaPclTime;
            // Formats the count as mm:ss. For example, 5 gives "00:05" and 72 gives "01:12".
            String str = String.format(Locale.US, "%02d:%02d", mLastTime / 60, mLastTime % 60);
            String str2 = "即将进入广告解锁剧集";
            // At 0 the formatted time is swapped for fixed preview-ended text, and the tip for an
            // unlock prompt.
            if (mLastTime == 0) {
                str = "试看结束";
                str2 = "看广告可解锁剧集";
            }

            TextView textView = mUnlockPlcTime;
            TextView textView2 = null;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUnlockPlcTime");
                textView = null;
            }
            textView.setText(str);
            TextView textView3 = mUnlockPlcTip;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUnlockPlcTip");
            } else {
                textView2 = textView3;
            }
            textView2.setText(str2);
            // Runs after mLastTime is set because handlePanelType reads it.
            handlePanelType();
            // Registers after the texts are set, so events only update a view that is already
            // filled in. A second bind without release() keeps the one registration.
            if (!EventBus.c().h(this)) {
                EventBus.c().o(this);
            }
            // Marked bound only on the locked path, which is what release checks.
            mHasBind = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEpisodeLockTipEvent(@NotNull EpisodeLockTipEvent episodeLockTipEvent) {
        if (PatchProxy.applyVoidOneRefs(episodeLockTipEvent, this, IAAPlcView.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(episodeLockTipEvent, "event");
        DetailInfo detailInfo = mAdTemplate;
        // Ignored before any bind, or once the bound episode is no longer locked.
        if (detailInfo == null || !DetailInfoHelper.isIAALocked(detailInfo)) {
            return;
        }
        // The displayed texts come straight from getPreTime and getPreTip; nothing is formatted
        // here, and mLastTime only steers handlePanelType.
        mLastTime = episodeLockTipEvent.getTipTime();
        TextView textView = mUnlockPlcTime;
        TextView textView2 = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUnlockPlcTime");
            textView = null;
        }
        textView.setText(episodeLockTipEvent.getPreTime());
        TextView textView3 = mUnlockPlcTip;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUnlockPlcTip");
        } else {
            textView2 = textView3;
        }
        textView2.setText(episodeLockTipEvent.getPreTip());
        // Re-evaluates visibility, so a tip time of 0 reveals a view hidden for panel type 1 and
        // shows the arrow.
        handlePanelType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEpisodeUnlockEvent(@NotNull EpisodeUnlockEvent episodeUnlockEvent) {
        if (PatchProxy.applyVoidOneRefs(episodeUnlockEvent, this, IAAPlcView.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(episodeUnlockEvent, "event");
        DetailInfo detailInfo = mAdTemplate;
        // Hides only when the bound info now reports unlocked; an event that arrives while it
        // still reports locked is ignored.
        if (detailInfo == null || DetailInfoHelper.isIAALocked(detailInfo)) {
            return;
        }
        setVisibility(8);
    }

    public final void release() {
        if (PatchProxy.applyVoid(this, IAAPlcView.class, "3")) {
            return;
        }
        // Without a prior locked bind this returns, so a second release, or one after an unlocked
        // bind, does nothing.
        if (!mHasBind) {
            return;
        }
        // The flag is cleared before the EventBus call, and mAdTemplate is kept.
        mHasBind = false;
        EventBus.c().r(this);
        setVisibility(8);
    }
}
