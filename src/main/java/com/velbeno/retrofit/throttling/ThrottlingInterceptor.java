/*
 * Delays an outgoing OkHttp request when a throttling rule for it is still in force. The rule is
 * looked up by URL path alone, using remove on the default ThrottlingConfigHolder. A future
 * deadline and a positive sleep make the calling thread wait before the chain proceeds.
 */
package com.velbeno.retrofit.throttling;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.log.NetworkLog;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ThrottlingInterceptor implements Interceptor {
  private static final String TAG = "ThrottlingInterceptor";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Object applyOneRefs = PatchProxy.applyOneRefs(chain, this, ThrottlingInterceptor.class, "1");
    if (applyOneRefs != PatchProxyResult.class) {
      return (Response) applyOneRefs;
    }
    String url = chain.request().url().url().getPath();
    ThrottlingConfig throttlingConfig = ThrottlingConfigHolder.getDefault().remove(url);
    if (throttlingConfig != null) {
      // For example, with deadline 1,005,000 and sleep 200, a request at 1,003,000 waits 200 ms,
      // while one at 1,006,000 goes at once.
      if (throttlingConfig.mPolicyExpireMs > System.currentTimeMillis()
          && throttlingConfig.mNextRequestSleepMs > 0) {
        try {
          NetworkLog.i(TAG, "Thread sleep " + throttlingConfig.mNextRequestSleepMs + "ms");
          Thread.sleep(throttlingConfig.mNextRequestSleepMs);
        } catch (InterruptedException e) {
          // Restores the interrupt flag and reports the stop as an IOException, the only checked
          // type intercept may throw.
          Thread.currentThread().interrupt();
          throw new InterruptedIOException("Interrupted while throttled");
        } catch (Throwable e) {
          // Ignore
        }
      }
    }
    return chain.proceed(chain.request());
  }
}
