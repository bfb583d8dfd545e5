package com.kwai.kds.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * KwaiImageModule.preload hands each uri's prefetch one PromisePrefetch: the page's promise settles
 * once, when every uri has answered, and a single failed uri rejects it.
 */
public class PromisePrefetchTest {
  private final List<String> calls = new ArrayList<>();

  private Promise pagePromise() {
    return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
        (proxy, method, args) -> {
          calls.add(method.getName() + Arrays.asList(args));
          return null;
        });
  }

  @Test
  public void oneFailedUriRejectsOnceAllHaveAnswered() {
    PromisePrefetch prefetch = new PromisePrefetch(3, pagePromise());
    prefetch.resolve(true);
    prefetch.reject("E_PREFETCH_FAILURE", new RuntimeException("404"));
    assertTrue(calls.isEmpty());
    prefetch.resolve(true);
    assertEquals(List.of("reject[image prefetch failed, please check the image uri]"), calls);
  }

  @Test
  public void aRejectWithCodeMessageAndCauseCountsAsAFailedUri() {
    PromisePrefetch prefetch = new PromisePrefetch(1, pagePromise());
    prefetch.reject("E_PREFETCH_FAILURE", "404", new RuntimeException("404"));
    assertEquals(List.of("reject[image prefetch failed, please check the image uri]"), calls);
  }

  @Test
  public void allUrisLoadedResolves() {
    PromisePrefetch prefetch = new PromisePrefetch(2, pagePromise());
    prefetch.resolve(true);
    prefetch.resolve(true);
    assertEquals(List.of("resolve[true]"), calls);
  }
}
