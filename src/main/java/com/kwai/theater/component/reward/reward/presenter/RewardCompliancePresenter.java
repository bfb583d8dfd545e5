/*
 * Shows the compliance text view and hands it the bound ad template. The view is found in
 * onCreate, so onCreate must run before onBind.
 */
package com.kwai.theater.component.reward.reward.presenter;

import android.view.View;

import com.kwai.theater.component.base.widget.ComplianceTextView;
import com.kwai.theater.component.reward.R;

public class RewardCompliancePresenter extends RewardBasePresenter{
    private ComplianceTextView mComplianceTextView;

    @Override
    public void onBind() {
        super.onBind();

        mComplianceTextView.setVisibility(View.VISIBLE);
        mComplianceTextView.setAdTemplate(mCallerContext.mAdTemplate);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mComplianceTextView = (ComplianceTextView) findViewById(R.id_2.ksad_compliance_view);
    }
}
