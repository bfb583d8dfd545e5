/*
 * Shows a landscape ad card with a title, a description and a download-progress button, and
 * forwards click and show events to an optional listener. The constructor inflates the layout and
 * binds the three views. bindData then fills the texts, resets the button's progress and registers
 * the button's download listeners with whichever download helpers the data carries. show and hide
 * only change visibility, and show also reports onAdShow. release unregisters the listeners that
 * bindData added and hides the card, so each bindData should be matched by a release.
 */
package com.kwai.theater.component.feedAd.actionbar.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.KTextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LandscapeAdDefaultCard extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned through setMActionBarButton in initView and read through getMActionBarButton.
     */
    public AdDownloadProgressView mActionBarButton;
    private KTextView mActionBarDesc;
    private KTextView mActionBarTitle;
    /**
     * Both stay null until bindData; release, onClick and show check them, so they do nothing on a
     * card that was never bound.
     */
    @Nullable
    private ActionBarNormalData mActionBarData;
    @Nullable
    private HorizontalActionBarListener mActionBarListener;

    @JvmOverloads
    public LandscapeAdDefaultCard(@NotNull Context context) {
        // Mask 14 sets bits 2, 4 and 8, so the bridge passes null attrs and 0 for both style
        // values.
        this(context, null, 0, 0, 14, null);
    }

    @JvmOverloads
    public LandscapeAdDefaultCard(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 12 keeps attrs and sets both style values to 0.
        this(context, attrs, 0, 0, 12, null);
    }

    @JvmOverloads
    public LandscapeAdDefaultCard(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Mask 8 sets only defStyleRes to 0 and keeps attrs and defStyleAttr.
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    @JvmOverloads
    public LandscapeAdDefaultCard(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Throws if context is null; initView then inflates the layout into this view.
        Intrinsics.checkNotNullParameter(context, "context");
        initView();
    }

    // Default-argument bridge: bits in the mask select which arguments fall back to their defaults
    public LandscapeAdDefaultCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    private final void initView() {
        if (PatchProxy.applyVoid(this, LandscapeAdDefaultCard.class, "3")) {
            return;
        }
        // Each lookup below throws through Intrinsics if the layout lacks the id, so the layout
        // must contain all three views.
        WrapperUtils.inflate(getContext(), R.layout.landscape_ad_action_bar_layout, this, true);
        View findViewById = findViewById(R.id.action_bar_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.action_bar_title)");
        this.mActionBarTitle = (KTextView) findViewById;
        View findViewById2 = findViewById(R.id.action_bar_desc);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.action_bar_desc)");
        this.mActionBarDesc = (KTextView) findViewById2;
        View findViewById3 = findViewById(R.id.action_bar_button);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.action_bar_button)");
        setMActionBarButton((AdDownloadProgressView) findViewById3);
        initClickListener();
    }

    public final void bindData(@NotNull ActionBarNormalData actionBarNormalData, @NotNull HorizontalActionBarListener actionBarListener) {
        if (PatchProxy.applyVoidTwoRefs(actionBarNormalData, actionBarListener, this, LandscapeAdDefaultCard.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(actionBarNormalData, "data");
        Intrinsics.checkNotNullParameter(actionBarListener, "listener");
        this.mActionBarData = actionBarNormalData;
        this.mActionBarListener = actionBarListener;
        TextView titleView = this.mActionBarTitle;
        // Guards against use before initView set the view.
        // throwUninitializedPropertyAccessException throws, so the null assignment after it is
        // never used.
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActionBarTitle");
            titleView = null;
        }
        String title = actionBarNormalData.actionBarTitle;
        // A null title or description is shown as empty text, which also clears text left from an
        // earlier binding.
        titleView.setText(title == null ? "" : title);
        TextView descView = this.mActionBarDesc;
        if (descView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActionBarDesc");
            descView = null;
        }
        String desc = actionBarNormalData.actionBarDesc;
        descView.setText(desc == null ? "" : desc);
        // A null button text falls back to a fixed default label.
        getMActionBarButton().showData(actionBarNormalData.actionBarText == null ? "立即下载" : actionBarNormalData.actionBarText);
        // Progress is reset to 0 and shown at full alpha so a reused card does not carry over the
        // previous ad's state.
        getMActionBarButton().getProgressBar().setProgress(0);
        getMActionBarButton().getProgressBar().setVisibility(View.VISIBLE);
        getMActionBarButton().getProgressBar().setAlpha(1.0f);
        // The button's listeners are added to each helper that is present. release removes the
        // same listener objects, so bindData should be paired with release.
        AdDownloadHelper adDownloadHelper = actionBarNormalData.adDownloadHelper;
        if (adDownloadHelper != null) {
            adDownloadHelper.addAdDownloadListener(getMActionBarButton().getAppDownloadListener());
        }
        ApkDownloadHelper apkDownloadHelper = actionBarNormalData.unionAdDownloadHelper;
        if (apkDownloadHelper != null) {
            apkDownloadHelper.addAdDownloadListener(getMActionBarButton().getUnionAdDownloadListener());
        }
    }

    /**
     * Throws through Intrinsics.throwUninitializedPropertyAccessException if called before initView assigned the button.
     */
    @NotNull
    public final AdDownloadProgressView getMActionBarButton() {
        Object result = PatchProxy.apply(this, LandscapeAdDefaultCard.class, "1");
        if (result != PatchProxyResult.class) {
            return (AdDownloadProgressView) result;
        }
        AdDownloadProgressView adDownloadProgressView = this.mActionBarButton;
        if (adDownloadProgressView != null) {
            return adDownloadProgressView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mActionBarButton");
        return null;
    }

    public final void hide() {
        if (PatchProxy.applyVoid(this, LandscapeAdDefaultCard.class, "7")) {
            return;
        }
        setVisibility(View.GONE);
    }

    public final void initClickListener() {
        if (PatchProxy.applyVoid(this, LandscapeAdDefaultCard.class, "4")) {
            return;
        }
        getMActionBarButton().setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, LandscapeAdDefaultCard.class, "9")) {
            return;
        }
        // Taps inside the fast-click window, and clicks from any view other than the button, are
        // ignored.
        if (ViewUtils.isFastClick() ||
            !Intrinsics.areEqual(view, getMActionBarButton())) {
            return;
        }
        // A null listener, as on a card that was never bound, makes the click a no-op.
        HorizontalActionBarListener horizontalActionBarListener = this.mActionBarListener;
        if (horizontalActionBarListener != null) {
            horizontalActionBarListener.onAdClick();
        }
    }

    public final void release() {
        if (PatchProxy.applyVoid(this, LandscapeAdDefaultCard.class, "8")) {
            return;
        }
        // Each helper is checked separately; on a card that was never bound, nothing is removed
        // and the card is only hidden.
        ActionBarNormalData actionBarNormalData = this.mActionBarData;
        if (actionBarNormalData != null) {
            AdDownloadHelper adDownloadHelper = actionBarNormalData.adDownloadHelper;
            if (adDownloadHelper != null) {
                adDownloadHelper.removeAdDownloadListener(getMActionBarButton().getAppDownloadListener());
            }
        }
        ActionBarNormalData actionBarNormalData2 = this.mActionBarData;
        if (actionBarNormalData2 != null) {
            ApkDownloadHelper apkDownloadHelper = actionBarNormalData2.unionAdDownloadHelper;
            if (apkDownloadHelper != null) {
                apkDownloadHelper.removeAdDownloadListener(getMActionBarButton().getUnionAdDownloadListener());
            }
        }
        setVisibility(View.GONE);
    }

    public final void setMActionBarButton(@NotNull AdDownloadProgressView adDownloadProgressView) {
        if (PatchProxy.applyVoidOneRefs(adDownloadProgressView, this, LandscapeAdDefaultCard.class, "2")) {
            return;
        }
        // Rejects null, so getMActionBarButton keeps returning a non-null button.
        Intrinsics.checkNotNullParameter(adDownloadProgressView, "<set-?>");
        this.mActionBarButton = adDownloadProgressView;
    }

    public final void show() {
        if (PatchProxy.applyVoid(this, LandscapeAdDefaultCard.class, "6")) {
            return;
        }
        // Visibility is set before onAdShow, so the listener sees the card already visible;
        // without bindData nothing is reported.
        setVisibility(View.VISIBLE);
        HorizontalActionBarListener horizontalActionBarListener = this.mActionBarListener;
        if (horizontalActionBarListener != null) {
            horizontalActionBarListener.onAdShow();
        }
    }

    /**
     * Unlike the small bar's listener, clicks here carry no style flag.
     */
    public interface HorizontalActionBarListener {
        void onAdClick();

        void onAdShow();
    }
}
