package com.kwai.theater.component.mine.teenagemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Teenage mode as the settings open it: with the mode off the page sets a password (typed, then
 * confirmed) and restarts the app (HomeActivity) into the mode; with the mode on it checks the
 * password, keeps the mode on a wrong one and leaves it on the right one, restarting the app again.
 * There its forgot-password link opens the reset help popup, which its confirm closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class TeenageModeSetActivityImplTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.FragmentActivity8 {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.FragmentActivity8.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void setsThePasswordThenLeavesTheModeOnlyWithIt() {
        Application app = plugInContext();
        KvUtils.setTeenageModePwd("");

        Shell page = open(app);
        PageViews.savePng(page.getWindow().getDecorView(), "teenage_set");
        type(page, "1234");
        page.findViewById(R.id.confirm_btn).performClick();
        type(page, "1234");
        page.findViewById(R.id.confirm_btn).performClick();
        assertEquals("1234", KvUtils.getTeenageModePwd());
        assertTrue(KvUtils.isOpenTeenageMode());
        assertRestartsHome(page);

        page = open(app);
        type(page, "0000");
        page.findViewById(R.id.confirm_btn).performClick();
        assertTrue(KvUtils.isOpenTeenageMode());
        assertFalse(page.isFinishing());
        type(page, "1234");
        page.findViewById(R.id.confirm_btn).performClick();
        assertFalse(KvUtils.isOpenTeenageMode());
        assertRestartsHome(page);
    }

    @Test
    public void aFirstBoxEmptiedWithoutTheDeleteKeyDropsItsDigit() {
        Application app = plugInContext();
        KvUtils.setTeenageModePwd("");

        Shell page = open(app);
        type(page, "9");
        ((EditText) page.findViewById(R.id.et_num1)).setText("");
        type(page, "1234");
        page.findViewById(R.id.confirm_btn).performClick();
        type(page, "1234");
        page.findViewById(R.id.confirm_btn).performClick();
        assertEquals("1234", KvUtils.getTeenageModePwd());
        KvUtils.setTeenageModePwd("");
    }

    @Test
    public void forgotPasswordLinkOpensTheResetHelpUntilConfirmed() {
        Application app = plugInContext();
        KvUtils.setTeenageModePwd("1234");

        Shell page = open(app);
        TextView forgot = page.findViewById(R.id.forget_pwt);
        Spanned link = (Spanned) forgot.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(forgot);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The popup stands last in the page's content.
        ViewGroup content = page.findViewById(android.R.id.content);
        View popup = content.getChildAt(content.getChildCount() - 1);
        String help = ((TextView) popup.findViewById(R.id.teenage_pwd_reset_content3)).getText().toString();
        assertTrue(help.startsWith("邮件正文内容"));
        PageViews.savePng(page.getWindow().getDecorView(), "teenage_pwd_reset");
        PageViews.tap(popup.findViewById(R.id.confirm_btn));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(popup.getParent());
        KvUtils.setTeenageModePwd("");
    }

    /**
     * What the plug-in's start (KsAdSDKInit.serviceInjectStep1) puts: the plug-in runs in its own
     * app here.
     */
    private static Application plugInContext() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        return app;
    }

    /** The page closes and starts the home shell as a cleared task. */
    private static void assertRestartsHome(Shell page) {
        assertTrue(page.isFinishing());
        Intent home = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** TeenageModeSetActivityImpl.launch: checks the password while the mode is on, else sets one. */
    private static Shell open(Application app) {
        TeenageModeSetActivityImpl.launch(app);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity8.class.getName(), started.getComponent().getClassName());
        Shell shell = Robolectric.buildActivity(Shell.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return shell;
    }

    /** One digit a box, as the keyboard types them. */
    private static void type(Shell page, String digits) {
        int[] boxes = {R.id.et_num1, R.id.et_num2, R.id.et_num3, R.id.et_num4};
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) page.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        }
    }
}
