/*
 * Starts the merchant web page activity and passes it the page parameters.
 */
package com.kwai.theater.api.component.merchant;

import android.content.Context;
import android.content.Intent;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.page.KwaiYodaWebViewActivity;
import com.kwai.theater.api.host.yoda.YodaWebParam;

public class MerchantWebViewActivity extends KwaiYodaWebViewActivity {

    public static void launch(Context context, YodaWebParam webParam) {
        if (PatchProxy.applyVoidTwoRefs(context, webParam, null, MerchantWebViewActivity.class, "1")) {
            return;
        }
        Intent intent = new Intent(context, MerchantWebViewActivity.class);
        intent.putExtra("KEY_WEB_VIEW_PARAM", webParam);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
