/*
 * Controls the compliance text view on a detail item. onViewCreated looks up the view, hides it
 * and, in compat mode, pushes it down. Each onBind then sets its visibility from the item's
 * DetailInfo. onBind uses complianceView, so it depends on onViewCreated having run first.
 */
package com.kwai.theater.component.feedAd.privacy;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.feedAd.FeedAdResIds;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.response.helper.AdInfoFields;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.utility.ViewUtils2;

/**
 * Shows the compliance line on a detail item. It stays hidden unless PrivacyData yields data and
 * the ad is not flagged to hide it.
 */
public class FeedAdCompliancePresenter extends DetailPresenter {

    public FeedAdComplianceTextView complianceView;

    @Override
    public void onBind() {
        super.onBind();

        DetailInfo detailInfo = model.detailInfo;
        // The hide flag is checked only for content type -100. Other types fall through to
        // PrivacyData.createFromKwaiAd.
        if (detailInfo.contentType == -100 && AdInfoFields.shouldHideComplianceInfo(AdTemplateHelper.getAdInfo(detailInfo.adTemplate))) {
            complianceView.setVisibility(View.GONE);
            return;
        }

        // Every path below sets the visibility explicitly, so a visible state from an earlier bind
        // of the same view never carries over. The activity goes to setData along with the data.
        final PrivacyData info = PrivacyData.createFromKwaiAd(detailInfo);
        if (info != null) {
            complianceView.setVisibility(View.VISIBLE);
            complianceView.setData(info, getActivity());
        } else {
            complianceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        complianceView = (FeedAdComplianceTextView) findViewById(FeedAdResIds.complianceTextView);
        // The view starts hidden, so nothing shows before onBind decides.
        complianceView.setVisibility(View.GONE);

        adjustTopMargin();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * The margin is added to the current topMargin, not assigned, so each call shifts the view
     * again. Example: with a 72px status bar and 63dp equal to 189px at density 3, topMargin grows
     * by 261px. The cast needs the view's layout params to be MarginLayoutParams.
     */
    public final void adjustTopMargin() {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) complianceView.getLayoutParams();
        if (CompactUtils.isCompatMode(getActivity())) {
            int dp63 = ViewUtils2.dp2px(getContext(), 63.0F);
            lp.topMargin += ViewUtils2.getStatusBarHeight(getContext()) + dp63;
            complianceView.setLayoutParams(lp);
        }
    }

}
