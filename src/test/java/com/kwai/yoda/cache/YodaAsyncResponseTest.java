package com.kwai.yoda.cache;

import static org.junit.Assert.assertEquals;

import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.subjects.PublishSubject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The web view's read of a deferred response ends when the response fails, instead of waiting
 * forever.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YodaAsyncResponseTest {

  @Test(timeout = 10000)
  public void readEndsWhenTheResponseFails() throws Exception {
    PublishSubject<WebResourceResponse> source = PublishSubject.create();
    YodaAsyncResponse response = new YodaAsyncResponse(source, "https://m.example.com/app.js");
    InputStream data = response.getData();

    source.onError(new IOException("connection reset"));

    assertEquals(-1, data.read());
  }
}
