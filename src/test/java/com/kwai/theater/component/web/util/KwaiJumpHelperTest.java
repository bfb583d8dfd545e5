package com.kwai.theater.component.web.util;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The web component's link jump (WebComponentImpl.handleUrlJump): a half-page merchant link
 * without its url parameter opens nothing and reports so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiJumpHelperTest {

    @Test
    public void halfPageMerchantLinkWithoutUrlIsNotHandled() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(KwaiJumpHelper.handleUrlJump(current, "kwaimerchant://openhalfweb?title=shop"));
    }
}
