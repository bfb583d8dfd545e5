/*
 * Shows one brand's guide image on a page. The URL given to the constructor is kept until the view
 * exists. onViewCreated then finds the image view in the brand_guide_content layout and has Glide
 * load the URL into it.
 */
package com.kwai.theater.component.welfare.popup.view.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

public class BrandGuideFragment extends BaseKSFragment {
    private ImageView mGuideImage;
    private String mGuideImageUrl;

    public BrandGuideFragment(String guideUrl) {
        mGuideImageUrl = guideUrl;
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGuideImage = (ImageView) findViewById(R.id.widget_guide_image);
        // A null or empty URL skips loading, so the image view stays as the layout defines it.
        if (!TextUtils.isEmpty(mGuideImageUrl)) {
            Glide.with(this)
                    .load(mGuideImageUrl)
                    .into(mGuideImage);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.brand_guide_content;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }
}
