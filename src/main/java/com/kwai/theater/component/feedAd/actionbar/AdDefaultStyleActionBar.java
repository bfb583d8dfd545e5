/*
 * A single-button ad bar. bindData sets the button text and a rounded background in the ad's
 * color, show makes the bar visible and logs exposure, and a button click reports onAdClick(1) to
 * the ActionListener.
 */
package com.kwai.theater.component.feedAd.actionbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.base.ui.e_2;
import com.kwad.sdk.utils.w_2;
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
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.wrapper.ViewWrapper;

public class AdDefaultStyleActionBar extends KSRelativeLayout implements View.OnClickListener {
    public CtAdTemplate adTemplate;
    public KwaiAdInfo adInfo;

    public TextView titleView;
    public ActionListener listener;

    public AdDefaultStyleActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only the button listens for clicks; taps elsewhere on the bar are not handled here.
     */
    public final void initViews() {
        ViewWrapper.inflate(getContext(), FeedAdLayouts.defaultStyleActionBar, this, true);

        titleView = findViewById(FeedAdIds.defaultActionBarButton);

        titleView.setOnClickListener(this);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Logs event position 729, unlike the 241 that the card and big bars log when shown. bindData
     * must run first, since adTemplate and adInfo are read.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        int position = 729;
        com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder adLogEventBuilder = com.kwai.theater.component.model.ad.adlog.AdLogEventBuilder
                .create(adInfo, position)
                .setClientParams(AdLogParamBuilder.newBuilder().setTubeId(adTemplate.tubeInfo.tubeId).build());
        com.kwai.theater.component.model.ad.adlog.AdLogReporter.report(adLogEventBuilder);
    }

    /**
     * A new drawable on each bind keeps one ad's button color from leaking into the next. A null
     * listener means clicks are dropped.
     */
    public void bindData(CtAdTemplate ad, ActionListener listener) {
        adTemplate = ad;
        adInfo = AdModelHelper.getAdInfo(adTemplate);
        this.listener = listener;

        titleView.setText(AdResponseHelper.getDefaultButtonText(adInfo));
        int mainColor = w_2.e(AdResponseHelper.getDefaultButtonColor(adInfo), "#FE3666");
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(mainColor);
        backgroundDrawable.setCornerRadius(e_2.j(getContext(), 20.0f));
        titleView.setBackground(backgroundDrawable);
    }

    /**
     * Every click reports code 1, since the button is the only view that registers this listener.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdClick(1);
        }
    }
}
