/*
 * Shows one brand's guide image inside a fragment. The constructor keeps the image URL, and once
 * the layout is inflated, onViewCreated finds the ImageView and has Glide load the URL into it.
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
import com.kwai.theater.framework.base.compact.BaseFragment;

public class BrandGuideImageFragment extends BaseFragment {
    public String imageUrl;
    public ImageView imageView;

    public BrandGuideImageFragment(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean enableLazy() {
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.imageView = (ImageView) this.findViewById(R.id.widget_guide_image);
        // A null or empty URL skips loading, so the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(imageView);
        }
    }
}
