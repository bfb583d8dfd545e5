package com.kwai.yoda.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitApiRequesterParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.offline.model.ManifestContentParam;
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfo;
import com.kwai.yoda.store.db.offline.OfflinePackagePatchInfo;
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The SDK's offline package records go through its Room database (Room refuses the main thread). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YodaStorageTest {

  @Before
  public void initMiddleware() {
    Azeroth.get().init(new InitParams() {
      @Override public InitCommonParams getCommonParams() {
        return new InitCommonParams() {
          @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
          @Override public String getDeviceId() { return "ANDROID_1"; }
          @Override public String getGlobalId() { return ""; }
          @Override public String getUserId() { return ""; }
          @Override public String getPassportServiceToken() { return ""; }
          @Override public String getPassportServiceSecurity() { return ""; }
          @Override public String getServiceId() { return ""; }
          @Override public String getProductName() { return "THEATER"; }
          @Override public String getPlatform() { return "ANDROID_PHONE"; }
          @Override public String getAppVersion() { return "1.0.0"; }
          @Override public String getChannel() { return "test"; }
          @Override public String getOaid() { return ""; }
        };
      }
      @Override public InitApiRequesterParams getApiRequesterParams() { return () -> cookieMap -> { }; }
    });
  }

  private static <T> T inBackground(Callable<T> work) throws Exception {
    return Executors.newSingleThreadExecutor().submit(work).get();
  }

  /** A package's request and match records come back whole from a storage opened anew. */
  @Test
  public void packageRecordsAreReadBackWhole() throws Exception {
    OfflinePackageRequestInfo request = new OfflinePackageRequestInfo("hy1");
    request.version = 3;
    request.md5 = "abc";
    request.isThrottled = true;
    request.domainFileMap.put("cdn.example.com", "example.com");
    OfflinePackagePatchInfo patch = new OfflinePackagePatchInfo("p1");
    patch.patchPackageUrl = "https://cdn.example.com/p1.zip";
    patch.sourceVersion = 2;
    request.patch = patch;
    OfflinePackageMatchInfo match = new OfflinePackageMatchInfo("hy1");
    ManifestContentParam page = new ManifestContentParam();
    page.contentType = "text/html";
    match.contentMap.put("index.html", page);
    match.delTime = 7L;

    List<OfflinePackageRequestInfo> requests = inBackground(() -> {
      Yoda.get().getYodaStorage().updateOfflinePackageRequestInfo(request);
      Yoda.get().getYodaStorage().updateOfflinePackageMatchInfoDB(match);
      return new YodaStorage().getAllOfflinePackageRequestInfo();
    });
    List<OfflinePackageMatchInfo> matches = inBackground(() -> new YodaStorage().getAllOfflinePackageMatchInfo());

    OfflinePackageRequestInfo read = requests.get(0);
    assertEquals(3, read.version);
    assertEquals("abc", read.md5);
    assertEquals(true, read.isThrottled);
    assertEquals("example.com", read.domainFileMap.get("cdn.example.com"));
    assertEquals("https://cdn.example.com/p1.zip", read.patch.patchPackageUrl);
    assertEquals(2, read.patch.sourceVersion);
    assertEquals("text/html", matches.get(0).contentMap.get("index.html").contentType);
    assertEquals(Long.valueOf(7L), matches.get(0).delTime);
  }

  /** Marking packages deleted touches only the listed ones, and removing by ids keeps the rest. */
  @Test
  public void delCodeAndRemovalReachOnlyTheListedPackages() throws Exception {
    Map<String, String> delCodes = inBackground(() -> {
      YodaStorage storage = new YodaStorage();
      for (String id : Arrays.asList("a", "b", "c")) {
        storage.updateOfflinePackageMatchInfoDB(new OfflinePackageMatchInfo(id));
      }
      storage.setOfflinePackageMatchInfoDelCodeByHyIds(Arrays.asList("a", "b"), "105");
      storage.removeOfflinePackageMatchInfoByHyIds(Arrays.asList("a"));
      Map<String, String> codes = new HashMap<>();
      for (OfflinePackageMatchInfo info : storage.getAllOfflinePackageMatchInfo()) {
        codes.put(info.hyId, info.delCode);
      }
      return codes;
    });

    assertEquals(2, delCodes.size());
    assertEquals("105", delCodes.get("b"));
    assertNull(delCodes.get("c"));
  }
}
