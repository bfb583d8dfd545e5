package com.kwai.yoda.kernel.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YodaCookieTest {

  private static Map<String, String> readCookies(String url) {
    Map<String, String> cookies = new HashMap<>();
    List<Pair<String, String>> pairs = YodaCookie.INSTANCE.getCookiePair(url);
    for (Pair<String, String> pair : pairs) {
      cookies.put(pair.getFirst(), pair.getSecond());
    }
    return cookies;
  }

  /** A page of the host reads the login cookie that setCookies wrote for it. */
  @Test
  public void setCookiesReachesThePagesOfTheHost() {
    YodaCookie.INSTANCE.setCookies("example.com", Collections.singletonMap("token", "t1"), true,
        false);
    assertEquals("t1", readCookies("http://example.com/page").get("token"));
  }

  /** Location keys are written expired (so not kept) unless the cookie config lets them through. */
  @Test
  public void locationKeysAreNotWrittenWithoutConsent() {
    Map<String, String> cookies = new LinkedHashMap<>();
    cookies.put("lat", "39.9");
    cookies.put("kpn", "theater");
    YodaCookie.INSTANCE.setCookies("location.example.org", cookies, false, false);

    Map<String, String> read = readCookies("http://location.example.org/");
    assertEquals("theater", read.get("kpn"));
    assertFalse(read.containsKey("lat"));
  }

  /** Only pages under an enabled root domain get the app's cookies. */
  @Test
  public void cookiesAreEnabledForSubdomainsOfTheListedHosts() {
    YodaCookie.INSTANCE.updateCookieHosts(Collections.singletonList("example.com"));

    assertTrue(YodaCookie.INSTANCE.isUrlCookieEnable("https://m.example.com/a"));
    assertEquals("example.com", YodaCookie.INSTANCE.getCookieHost("https://m.example.com/a", null));
    assertFalse(YodaCookie.INSTANCE.isUrlCookieEnable("https://example.org/a"));
  }
}
