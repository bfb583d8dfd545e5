package com.kwai.theater.component.novel.read.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.config.ReaderKeepScreenOnConfig;
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kwai.theater.PageViews;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The reader's "more settings" page as the reader opens it (ReaderMoreSettingActivity.launch): its
 * rows are built from the entries in order, a screen-on time row gets its card background from its
 * entry by injection and stores the chosen level, the one-hand row stores its new state. Under
 * -Dpages.png the page is saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMoreSettingActivityTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.NovelReaderMoreSettingActivityProxy {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.NovelReaderMoreSettingActivityProxy.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void rowsShowAndStoreTheChoices() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ServiceProvider.put(KsAdContext.class, (KsAdContext) Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (p, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        // What FTNovelInit.initNovel does first.
        ReaderSharedPrefUtils.Companion.initSharePref(app);

        ReaderMoreSettingActivity.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.NovelReaderMoreSettingActivityProxy.class.getName(),
                started.getComponent().getClassName());
        Shell page = Robolectric.buildActivity(Shell.class, started).setup().get();

        assertEquals("更多设置", ((TextView) page.findViewById(R.id.theater_settings_title)).getText().toString());
        ViewGroup rows = page.findViewById(R.id.entry_container);
        // Title, spacing, title, screen-on time, title, two switch rows.
        assertEquals(7, rows.getChildCount());
        assertEquals("锁屏时间", ((TextView) rows.getChildAt(2).findViewById(R.id.novel_setting_entry_title)).getText().toString());

        View screenOnRow = rows.getChildAt(3);
        assertNotNull("the entry's background reaches the presenter", screenOnRow.getBackground());
        View always = screenOnRow.findViewById(R.id.mode_element_five);
        always.performClick();
        assertEquals(ReaderKeepScreenOnConfig.Always.INSTANCE, ReaderSharedPrefUtils.Companion.getInstance().getKeepScreenOnLevel());
        assertTrue(always.isSelected());

        boolean before = ReaderSharedPrefUtils.Companion.getInstance().isSingleTouchMode();
        View oneHand = rows.getChildAt(5);
        PageViews.tap(oneHand);
        assertEquals(!before, ReaderSharedPrefUtils.Companion.getInstance().isSingleTouchMode());
        assertEquals(!before, oneHand.findViewById(R.id.novel_setting_entry_checkbox).isSelected());
        assertFalse(page.isFinishing());
        PageViews.savePng(page.getWindow().getDecorView(), "reader_more_settings");
    }
}
