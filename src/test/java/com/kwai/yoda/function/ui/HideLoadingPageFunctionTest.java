package com.kwai.yoda.function.ui;

import static org.junit.Assert.assertEquals;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.FunctionResultParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's hideLoadingPage call is answered even when an earlier one is still running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HideLoadingPageFunctionTest {

  @Test
  public void secondCallWhileTheFirstRunsIsAnswered() throws Exception {
    final List<String> answered = new ArrayList<>();
    HideLoadingPageFunction function = new HideLoadingPageFunction() {
      @Override
      public void callBackFunction(YodaBaseWebView webView, FunctionResultParams resultParams,
          String namespace, String command, String eventAction, String callBackToken) {
        answered.add(callBackToken + ":" + resultParams.mResult);
      }
    };

    // The main looper is not run, so the first hide is still pending when the second call comes.
    function.handler(null, "ui", "hideLoadingPage", "{}", "cb1");
    function.handler(null, "ui", "hideLoadingPage", "{}", "cb2");

    assertEquals(1, answered.size());
    assertEquals("cb2:" + HideLoadingPageFunction.NOT_CHANGE, answered.get(0));
  }
}
