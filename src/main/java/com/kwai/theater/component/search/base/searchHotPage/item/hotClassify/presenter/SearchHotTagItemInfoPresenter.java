/*
 * Fills a hot tag item's views on bind: the tag name as the title, a description line whose
 * content depends on whether an icon is drawn, and a rank number counted from 1 and colored by
 * rank. The view references are looked up once in onCreate and reused for every later bind.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.TextUtils;

public class SearchHotTagItemInfoPresenter extends Presenter {
    private TextView mTitle;
    private TextView mDesc;
    private ImageView mDescIcon;
    private TextView mTagPos;

    @Override
    public void onCreate() {
        mTitle = (TextView) findViewById(R.id.tube_title);
        mDesc = (TextView) findViewById(R.id.tube_search_count);
        mDescIcon = (ImageView) findViewById(R.id.tube_desc_icon);
        mTagPos = (TextView) findViewById(R.id.tube_tag);
    }

    @Override
    @CallSuper
    public void onBind() {
        SearchHotTagCallerContext callerContext = (SearchHotTagCallerContext) getCallerContext();
        SearchHotTagInfo searchHotTagInfo = callerContext.mModel;
        // With no model, the views keep whatever the previous bind put in them.
        if (searchHotTagInfo == null) return;
        mTitle.setText(searchHotTagInfo.tagName);

        // For example, a descIcon URL with viewType 1 loads the icon with Glide and shows
        // trendingScore, while viewType 2 hides the icon even when a URL is present and shows
        // searchCountDesc instead.
        if (TextUtils.isEmpty(searchHotTagInfo.descIcon) || ((SearchHotTagCallerContext) getCallerContext()).viewType == 2) {
            mDescIcon.setVisibility(View.GONE);
            mDesc.setText(searchHotTagInfo.searchCountDesc);
        } else {
            mDescIcon.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(searchHotTagInfo.descIcon).into(mDescIcon);
            mDesc.setText(searchHotTagInfo.trendingScore);
        }

        // length is the 1-based rank, so position 0 displays "1".
        int length = callerContext.mCurrentPosition + 1;
        mTagPos.setText(String.valueOf(length));

        // Ranks 1, 2 and 3 each get their own color, and rank 4 and every rank after it share the
        // default color.
        switch (length) {
            case 1:
                mTagPos.setTextColor(Color.parseColor("#FF0F41"));
                break;
            case 2:
                mTagPos.setTextColor(Color.parseColor("#FF8E28"));
                break;
            case 3:
                mTagPos.setTextColor(Color.parseColor("#FEC400"));
                break;
            default:
                mTagPos.setTextColor(Color.parseColor("#666666"));
                break;
        }

        // The font is loaded from assets on every bind, and any failure is only logged, leaving
        // the rank text in its current typeface.
        try {
            mTagPos.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/din.ttf"));
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }

    @Override
    @CallSuper
    public void onUnbind() {
    }
}
