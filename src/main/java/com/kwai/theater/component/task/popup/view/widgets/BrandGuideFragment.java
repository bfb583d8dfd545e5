/*
 * Shows one brand's guide image in a page whose layout is `brand_guide_content`. The image URL is
 * fixed at construction, and `onViewCreated` loads it into the `widget_guide_image` view through
 * Glide.
 */
package com.kwai.theater.component.task.popup.view.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.task.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

public class BrandGuideFragment extends BaseKSFragment {

    /**
     * Looked up in onViewCreated, so it is null before the view exists.
     */
    private ImageView mGuideImage;
    private String mGuideImageUrl;

    public BrandGuideFragment(String guideImageUrl) {
        mGuideImageUrl = guideImageUrl;
    }

    @Override
    public boolean enableLazy() {
        // Returning false turns off the base class's lazy mode for this page.
        return false;
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.brand_guide_content;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGuideImage = (ImageView) findViewById(R.id.widget_guide_image);
        // A null or empty URL skips loading, so the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(mGuideImageUrl)) {
            Glide.with(this).load(mGuideImageUrl).into(mGuideImage);
        }
    }
}
