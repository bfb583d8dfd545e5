package com.kwai.theater.component.base.ad.convert.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.core.offline.page.AdWebViewActivityProxy;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ad click with no convert type goes to the first target that takes it: the ad's deep link when
 * an app handles it, else its H5 landing page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdConvertHelperTest {
    private static final String H5_URL = "https://example.com/ad/landing";
    private static final String DEEPLINK = "adapp://open/item";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
    }

    private static KwaiAdInfo ad(String deeplink) {
        KwaiAdInfo adInfo = new KwaiAdInfo();
        adInfo.adConversionInfo.h5Url = H5_URL;
        adInfo.adConversionInfo.deeplink = deeplink;
        return adInfo;
    }

    @Test
    public void clickOpensLandingPageWhenNoAppTakesTheDeepLink() {
        int result = AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(app).setAdInfo(ad(DEEPLINK)));

        assertEquals(14, result);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.AdWebViewActivityProxy.class.getName(), intent.getComponent().getClassName());
        AdWebViewActivityProxy.PageConfig pageConfig =
                (AdWebViewActivityProxy.PageConfig) intent.getSerializableExtra("key_ad_page_config");
        assertEquals(H5_URL, pageConfig.pageUrl);
        assertEquals("查看详情", pageConfig.pageTitle);
    }

    @Test
    public void clickOpensTheDeepLinksAppFirst() throws Exception {
        ComponentName adApp = new ComponentName("com.ad.app", "com.ad.app.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(adApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("adapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(adApp, filter);

        int result = AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(app).setAdInfo(ad(DEEPLINK)));

        assertEquals(13, result);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Uri.parse(DEEPLINK), intent.getData());
    }

    @Test
    public void h5ClickWithoutUrlIsNotHandled() {
        KwaiAdInfo adInfo = ad(null);
        adInfo.adConversionInfo.h5Url = "";

        assertEquals(0, AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(app).setAdInfo(adInfo).setLocalConvertType(1)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listenerRemovingItselfLetsTheNextHearTheClick() {
        List<String> heard = new ArrayList<>();
        AdConvertListenerGlobal global = AdConvertListenerGlobal.getInstance();
        AdConvertListener second = adInfo -> heard.add("second");
        global.addConvertListener(new AdConvertListener() {
            @Override
            public void onAdClickConvert(KwaiAdInfo adInfo) {
                heard.add("first");
                global.removeConvertListener(this);
            }
        });
        global.addConvertListener(second);

        AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(app).setAdInfo(ad(DEEPLINK)));
        global.removeConvertListener(second);

        assertEquals(Arrays.asList("first", "second"), heard);
    }
}
