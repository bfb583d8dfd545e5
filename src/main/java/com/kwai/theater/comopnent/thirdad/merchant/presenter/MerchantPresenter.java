/*
 * Shows a merchant feed ad in a frame layout and falls back to a placeholder image when loading
 * fails. onCreate looks up the views and creates the load model, so it must run before onBind uses
 * them. onBind starts the load and wires the back button to finish the host activity.
 */
package com.kwai.theater.comopnent.thirdad.merchant.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.comopnent.thirdad.merchant.mvp.MerchantCallerContext;
import com.kwai.theater.comopnent.thirdad.merchant.widget.CsjMerchantLoadModel;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.thirdAd.R;
import com.kwai.theater.framework.core.mvp.Presenter;

public class MerchantPresenter extends Presenter {
    public ImageView mBack;
    public ImageView mErrorView;
    public MerchantCallerContext mCallerContext;
    public CsjMerchantLoadModel mCsjMerchantLoadModel;
    public FrameLayout mRootView;

    @Override
    public void onBind() {
        super.onBind();
        // The cast requires the caller context to be a MerchantCallerContext, or a
        // ClassCastException is thrown.
        mCallerContext = (MerchantCallerContext) getCallerContext();
        mCsjMerchantLoadModel.preloadMerchantFeed(getActivity(), 0, new HostFeedAdLoadListener() {
            @Override
            public void onAdLoad(HostUnionFeedAdData hostUnionFeedAdData) {
                // Both the callback data and its adView must be non-null. Otherwise the
                // placeholder is shown and nothing is added to the root frame.
                if (hostUnionFeedAdData != null && hostUnionFeedAdData.adView != null) {
                    // Each successful callback adds its view to mRootView. A second callback would
                    // stack another view rather than replace the first.
                    mRootView.addView(hostUnionFeedAdData.adView);
                    mErrorView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdError(int i, String s) {
                // A load error leaves mRootView untouched and only reveals the placeholder. The
                // error code and message are ignored.
                mErrorView.setVisibility(View.VISIBLE);
            }
        });

        // The plain finish handler is wrapped in DuplicatedClickListener before it is set on the
        // back button.
        mBack.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = (FrameLayout) findViewById(R.id.merchant_ad_view);
        mCsjMerchantLoadModel = new CsjMerchantLoadModel();
        mBack = (ImageView) findViewById(R.id.theater_settings_back);
        mErrorView = (ImageView) findViewById(R.id.merchant_placeholder);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
