package com.kwai.theater.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.KvHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Key-value storage and the plug-in's threads. */
@RunWith(RobolectricTestRunner.class)
// A plain application: the framework's calls alone, without the start (FrameworkStartTest runs it).
@Config(application = android.app.Application.class)
public class StorageAndThreadsTest {
    @Before
    public void setUp() {
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void kvKeepsValuesByFileAndKey() {
        assertTrue(KvUtils.readDanmakuSwitch());
        KvUtils.writeDanmakuSwitch(false);
        assertFalse(KvUtils.readDanmakuSwitch());

        KvUtils.putInt("th_sp_common", "count", 3);
        assertEquals(3, KvUtils.getInt("th_sp_common", "count", 0));
        assertEquals(0, KvUtils.getInt("th_sp_other", "count", 0));

        assertFalse(KvUtils.isOpenTeenageMode());
        KvUtils.setTeenageModePwd("1234");
        assertTrue(KvUtils.isOpenTeenageMode());
        KvUtils.setTeenageModePwd("");
        assertFalse(KvUtils.isOpenTeenageMode());
    }

    @Test
    public void screenSettingsAreTheKvSettings() {
        AppUtils.setDanmakuOpen(false);
        assertFalse(KvUtils.readDanmakuSwitch());
        assertFalse(AppUtils.isDanmakuOn());

        assertFalse(AppUtils.isBlocked());
        AppUtils.setTeenageModePassword("1234");
        assertTrue(KvUtils.isOpenTeenageMode());
        assertTrue(AppUtils.isBlocked());

        assertTrue(AppUtils.canShowSpeedGuide(RuntimeEnvironment.getApplication()));
        AppUtils.markSpeedGuideShown(RuntimeEnvironment.getApplication());
        assertFalse(KvUtils.isShowSpeedGuider(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void kvModeFromTheConfigIsKeptForTheNextStart() {
        KvHelper.checkAndInit();
        ServiceProvider.put(SdkConfigProvider.class, (SdkConfigProvider) Proxy.newProxyInstance(
                SdkConfigProvider.class.getClassLoader(), new Class<?>[]{SdkConfigProvider.class},
                // The other settings answer their type's default.
                (proxy, method, args) -> method.getName().equals("getKvMode") ? 2
                        : Array.get(Array.newInstance(method.getReturnType(), 1), 0)));
        KvHelper.checkNeedTransfer();
        assertEquals(2, KvUtils.getInt("ksadsdk_kv_helper", "kv_mode", 1));
    }

    @Test
    public void tasksRunOnTheirThreadsAndTheirFailuresAreReported() throws Exception {
        AtomicReference<Thread> uiThread = new AtomicReference<>();
        ThreadUtils.post(new TaskRunnable() {
            @Override
            public void doTask() {
                uiThread.set(Thread.currentThread());
            }
        });
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), uiThread.get());

        CountDownLatch done = new CountDownLatch(1);
        RuntimeException failure = new IllegalStateException("task failed");
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                try {
                    throw failure;
                } finally {
                    done.countDown();
                }
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && !TheaterLogger.getReported().contains(failure); i++) {
            Thread.sleep(20);
        }
        assertTrue(TheaterLogger.getReported().contains(failure));
    }
}
