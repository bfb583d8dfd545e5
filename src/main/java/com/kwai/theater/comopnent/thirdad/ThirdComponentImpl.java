package com.kwai.theater.comopnent.thirdad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.theater.comopnent.thirdad.merchant.CsjMerchantActivity;
import com.kwai.theater.component.api.thirdAd.ThirdAdComponent;
import com.kwai.theater.framework.core.components.DefaultComponents;

/**
 * The third-party ad SDKs' own pages: the CSJ merchant page ({@link CsjMerchantActivity}).
 */
public class ThirdComponentImpl extends DefaultComponents implements ThirdAdComponent {

    @Override
    public Class getComponentsType() {
        return ThirdAdComponent.class;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void openCsjMerchantActivity(@NonNull Activity activity) {
        CsjMerchantActivity.launch(activity);
    }
}
