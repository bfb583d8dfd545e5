/*
 * Shows a small ad strip with an icon, title and description bound from the ad info. Any click on
 * it sends element type 51 to the ActionListener. On its first layout pass, it scales itself down
 * on narrow screens, anchored at its bottom-left corner. bindTemplate must run before show, which
 * makes the strip visible and opaque and reports an ad log event with the tube id.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.base.ui.e_2;
import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.FeedAdLayouts;
import com.kwai.theater.component.feedAd.listener.ActionListener;
import com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.AdModelHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResponseHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.wrapper.ViewWrapper;

public class AdWeakStyleActionBar extends KSLinearLayout
        implements View.OnClickListener {

    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public ActionListener actionListener;
    public KwaiAdInfo adInfo;
    public CtAdTemplate adTemplate;

    /**
     * Never reset, so updateScale runs only once for each instance, even across later layouts or
     * rebinds.
     */
    public boolean laidOut = false;

    public AdWeakStyleActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // Shrinks the bar around its bottom-left corner on narrow screens (width in dp).
    public final void updateScale() {
        // The screen width is converted from pixels to dp. For example, 1080 px at density 3 is
        // 360 dp, which gives a scale of 0.86. At 300 dp or below the scale is 0.7, and above 360
        // dp the scale is left unchanged.
        float density = getContext().getResources().getDisplayMetrics().density;
        float width = e_2.y(getContext()) / density;
        setPivotX(0.0f);
        // The pivot uses the current height, which is known only after layout; this is why the
        // call comes from onLayout.
        setPivotY(this.getHeight());
        if (width > 300.0f && width <= 360.0f) {
            setScaleX(0.86f);
            setScaleY(0.86f);
        } else if (width <= 300.0f) {
            setScaleX(0.7f);
            setScaleY(0.7f);
        }
    }

    public void bindTemplate(CtAdTemplate adTemplate, ActionListener listener) {
        this.adTemplate = adTemplate;
        adInfo = AdModelHelper.getAdInfo(adTemplate);
        actionListener = listener;
        titleView.setText(AdResponseHelper.getWeakBarTitle(adInfo));
        descView.setText(AdResponseHelper.getWeakBarDescription(adInfo));
        Glide
                .with(getContext())
                .load(AdResponseHelper.getWeakBarIconUrl(adInfo))
                .into(iconView);
        // The click listener is attached here rather than in initView, so the strip only responds
        // to taps once it is bound.
        this.setOnClickListener(this);
    }

    public final void initView() {
        ViewWrapper
                .inflate(getContext(),
                        FeedAdLayouts.weakStyleActionBar,
                        this,
                        true);

        iconView = findViewById(FeedAdIds.weakBarIcon);
        titleView = findViewById(FeedAdIds.weakBarTitle);
        descView = findViewById(FeedAdIds.weakBarDescription);
    }

    public void hide() {
        setVisibility(GONE);
        // Clears any translation so that the next show starts from the laid-out position.
        setTranslationY(0);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Restores full opacity in case the alpha was changed while the strip was hidden.
        setAlpha(1f);
        AdLogReporter.report(AdLogEventBuilder.create(adInfo, 808)
                .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build()));
    }

    @Override
    public void onClick(View view) {
        // Every click reports the same type, whichever child view was tapped.
        int elementType = 51;
        if (actionListener != null) {
            actionListener.onActionClick(elementType);
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so that getHeight already holds the laid-out height.
        if (!laidOut) {
            updateScale();
            laidOut = true;
        }
    }
}
