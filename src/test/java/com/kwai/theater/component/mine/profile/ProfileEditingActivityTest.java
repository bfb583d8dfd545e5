package com.kwai.theater.component.mine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.PluginConfig;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.host.IHostServiceManager;
import com.kwai.theater.api.host.azeroth.IHostAzerothService;
import com.kwai.theater.api.host.login.IHostLoginService;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Profile editing as the mine page opens it (ProfileEditingActivity.launch with the user): the page
 * shows the nickname, an edit enables saving, and save sends the update and closes the page; the
 * gender row opens the choice sheet, whose picked choice the row shows; save in the leave dialog
 * closes the page only when the update succeeds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ProfileEditingActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.FragmentActivity2 {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.FragmentActivity2.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void editedNicknameIsSavedAndClosesThePage() throws Exception {
        ActivityController<Shell> controller = open();
        Shell page = controller.get();

        EditText nickName = page.findViewById(R.id.nick_name_edit_text);
        TextView save = page.findViewById(R.id.profile_editing_save_btn);
        assertEquals("Alice", nickName.getText().toString());
        assertEquals("5/15", ((TextView) page.findViewById(R.id.nick_name_edit_char_count)).getText().toString());
        assertFalse(save.isEnabled());
        PageViews.savePng(page.getWindow().getDecorView(), "profile_edit");

        nickName.setText("Bob");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(save.isEnabled());
        save.performClick();

        PageViews.await(page::isFinishing);
        assertEquals("Bob", KvUtils.readLoginUserNickName());
        controller.pause().stop().destroy();
    }

    @Test
    public void genderPickedOnTheSheetShowsOnTheRow() {
        ActivityController<Shell> controller = open();
        Shell page = controller.get();
        page.findViewById(R.id.gender_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
        PageViews.savePng(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "profile_gender_sheet");
        TextView second = choices.getAdapter().getView(1, null, choices).findViewById(R.id.bottom_sheet_text);
        assertEquals("女", second.getText().toString());
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", ((TextView) page.findViewById(R.id.gender_text)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void savingOnlyAPickedGenderKeepsTheStoredAvatar() throws Exception {
        ActivityController<Shell> controller = open();
        Shell page = controller.get();
        KvUtils.writeLoginUserAvatar("http://a/1.png");
        page.findViewById(R.id.gender_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_list)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.profile_editing_save_btn).performClick();
        PageViews.await(page::isFinishing);
        assertEquals("http://a/1.png", KvUtils.readLoginUserAvatar());
        controller.pause().stop().destroy();
    }

    @Test
    public void saveInTheLeaveDialogKeepsThePageWhenTheUpdateFails() throws Exception {
        AppServer.start().register("/rest/e/tube/app/user/update", request -> AppServer.fail(-1, "更新失败"));
        try {
            ActivityController<Shell> controller = open();
            Shell page = controller.get();
            ((EditText) page.findViewById(R.id.nick_name_edit_text)).setText("Bob");
            shadowOf(Looper.getMainLooper()).idle();
            page.findViewById(R.id.profile_editing_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            page.getWindow().getDecorView().findViewById(com.kwai.theater.framework.popup.R.id.positive).performClick();
            PageViews.await(() -> ShadowToast.shownToastCount() > 0);
            assertFalse(page.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            AppServer.stop();
            AppServer.start();
        }
    }

    /** ProfileEditingActivity.launch with a user (nickname Alice, male) on the plug-in's services. */
    private static ActivityController<Shell> open() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        ServiceProvider.holderPluginConfig(new PluginConfig().setApplication(app).setHostService(new IHostServiceManager() {
            @Override
            public <T> T getHostService(Class<T> cls) {
                if (cls != IHostAzerothService.class && cls != IHostLoginService.class) {
                    return null;
                }
                return cls.cast(Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                        (proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null));
            }
        }));
        TubeUserInfo user = new TubeUserInfo();
        user.nickName = "Alice";
        user.gender = 1;

        ProfileEditingActivity.launch(app, user);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity2.class.getName(), started.getComponent().getClassName());
        ActivityController<Shell> controller = Robolectric.buildActivity(Shell.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
