package com.kwai.theater.api.component.web.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.compact.BaseKSFragmentActivity;
import com.kwai.theater.api.host.yoda.YodaWebParam;

/**
 * The host's full-screen web page: shows the YodaWebParam that it is started with (under
 * KEY_WEB_VIEW_PARAM) in a KwaiYodaWebViewFragment, which gets the back key first. Without a URL
 * it closes.
 */
public class KwaiYodaWebViewActivity extends BaseKSFragmentActivity {
    public static final String KEY_WEB_VIEW_PARAM = KwaiYodaWebViewFragment.KEY_WEB_VIEW_PARAM;

    public static void launch(Context context, YodaWebParam webParam) {
        Intent intent = new Intent(context, KwaiYodaWebViewActivity.class);
        intent.putExtra(KEY_WEB_VIEW_PARAM, webParam);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (isFinishing()) {
            return;
        }
        YodaWebParam webParam = (YodaWebParam) getIntent().getSerializableExtra(KEY_WEB_VIEW_PARAM);
        if (webParam == null || TextUtils.isEmpty(webParam.url)) {
            finish();
            return;
        }
        KwaiYodaWebViewFragment fragment = KwaiYodaWebViewFragment.newInstance(webParam);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        addBackPressable(fragment);
    }
}
