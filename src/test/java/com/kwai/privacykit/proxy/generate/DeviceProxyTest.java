package com.kwai.privacykit.proxy.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.privacykit.intercept.PrivacyInterceptManager;
import com.kwai.privacykit.intercept.config.PrivacyAccessor;
import com.kwai.privacykit.intercept.config.PrivacyConfigurationBuilder;
import com.kwai.privacykit.intercept.config.PrivacyContext;
import com.kwai.privacykit.intercept.config.PrivacyLogger;
import com.kwai.privacykit.intercept.config.PrivacyTracker;
import com.kwai.privacykit.intercept.limiter.model.LimiterAcquireInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Privacy interception: a device query runs only once the privacy license is agreed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceProxyTest {

  static class Context implements PrivacyContext {
    boolean agreed;

    @Override
    public boolean isAgreedPrivacyLicense() {
      return agreed;
    }

    @Override
    public boolean isLimiterEnable() {
      return false;
    }

    @Override
    public long getLimiterStoreInterval() {
      return 5000L;
    }

    @Override
    public Boolean isHintWhiteList(@NonNull String permission, @NonNull String function,
        @NonNull String condition, boolean allowExecute) {
      return null;
    }

    @Override
    public String getStringFromSp(@NonNull String key, String defaultValue) {
      return defaultValue;
    }

    @Override
    public void saveStringToSp(@NonNull String key, String value) {
    }

    @Override
    public void runOnWorkThread(@NonNull Runnable runnable, long delayMs) {
      runnable.run();
    }
  }

  static class Tracker implements PrivacyTracker {
    final List<String> intercepted = new ArrayList<>();

    @Override
    public void trackByteCodeIntercept(String permission, String function,
        boolean agreedPrivacyLicense, boolean intercepted, boolean forceIntercept,
        String condition, LimiterAcquireInfo limiterAcquireInfo) {
      if (intercepted) {
        this.intercepted.add(permission + "|" + function);
      }
    }
  }

  static class Logger implements PrivacyLogger {
    @Override
    public void v(@NonNull String tag, @NonNull String msg) {
    }

    @Override
    public void d(@NonNull String tag, @NonNull String msg) {
    }

    @Override
    public void i(@NonNull String tag, @NonNull String msg) {
    }

    @Override
    public void e(@NonNull String tag, @NonNull String msg, Throwable thr) {
    }
  }

  static class Accessor implements PrivacyAccessor {
    Boolean force;

    @Override
    public Boolean shouldForceIntercept(@NonNull String funName) {
      return force;
    }

    @Override
    public com.kwai.privacykit.intercept.checker.callback.PrivacyExecuteCallback getExecuteCallback(
        @NonNull String funName) {
      return null;
    }
  }

  private final Context context = new Context();
  private final Tracker tracker = new Tracker();
  private final Accessor accessor = new Accessor();

  private void init() {
    PrivacyInterceptManager.init(new PrivacyConfigurationBuilder()
        .withContext(context)
        .withLogger(new Logger())
        .withTracker(tracker)
        .withAccessor(accessor)
        .build());
  }

  @After
  public void tearDown() {
    PrivacyInterceptManager.init(new PrivacyConfigurationBuilder().build());
  }

  @Test
  public void deviceQueryWaitsForThePrivacyLicense() throws Exception {
    init();
    InetAddress loopback = InetAddress.getLoopbackAddress();

    assertNull(DeviceProxy.getByInetAddress(loopback, "test"));
    assertEquals(1, tracker.intercepted.size());
    assertTrue(tracker.intercepted.get(0).contains(DeviceProxy.FUN_NETWORKINTERFACE_GETBYINETADDRESS));

    context.agreed = true;
    assertNotNull(DeviceProxy.getByInetAddress(loopback, "test"));
    assertEquals(1, tracker.intercepted.size());
  }

  @Test
  public void forcedInterceptBlocksEvenWithTheLicense() throws Exception {
    init();
    context.agreed = true;
    accessor.force = true;

    assertFalse(DeviceProxy.getInetAddresses(
        java.net.NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()), "test")
        .hasMoreElements());

    accessor.force = false;
    assertTrue(DeviceProxy.getInetAddresses(
        java.net.NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()), "test")
        .hasMoreElements());
  }

  @Test
  public void withoutInitNothingIsAgreed() throws Exception {
    assertNull(DeviceProxy.getByInetAddress(InetAddress.getLoopbackAddress(), "test"));
  }
}
