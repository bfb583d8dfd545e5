/*
 * Shows one guide image on a page that uses the brandGuideImagePage layout. The image URL is fixed
 * when the page is constructed, and Glide loads it into the layout's image view once the view has
 * been created.
 */
package com.kwai.theater.component.welfare.popup.view.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.framework.base.compact.AdResult;
import com.kwad.sdk.glide.Glide;

public class BrandGuideImagePage extends AdResult {

    public ImageView imageView;
    public String imageUrl;

    public BrandGuideImagePage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getLayoutResId() {
        return WelfareLayoutIds.brandGuideImagePage;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup happens after super.onViewCreated, so the view passed in is already in place.
        // A null or empty URL skips loading, and the image view keeps whatever the layout gives
        // it.
        this.imageView = (ImageView) findViewById(WelfareViewIds.imageView);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(imageView);
        }
    }


    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {
    }
}
