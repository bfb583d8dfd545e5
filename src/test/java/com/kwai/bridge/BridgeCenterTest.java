package com.kwai.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.kwai.theater.api.service.HostServerProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's bridge call goes through BridgeCenter, which sets itself up with DefaultLazyInitConfig
 * (BridgeRegister registers the modules) and answers through the call's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeCenterTest {

  private static final class Answer implements Callback<Object> {
    Object result;
    Integer errorCode;

    @Override
    public void onSuccess(Object result) {
      this.result = result;
    }

    @Override
    public void onError(int resultCode, String resultMessage, Bundle errorUserInfo) {
      errorCode = resultCode;
    }
  }

  @Before
  public void setUp() {
    HostServerProvider.holderApplication(RuntimeEnvironment.getApplication());
  }

  /** tool.setClipBoard writes the clipboard that tool.getClipBoard reads back to the page. */
  @Test
  public void toolModuleAnswersThroughTheBridgeCenter() {
    BridgeCenter.invoke(null, "tool", "setClipBoard", "{\"text\":\"copied\"}", new Answer());
    Answer answer = new Answer();
    BridgeCenter.invoke(null, "tool", "getClipBoard", "", answer);
    assertEquals("copied", answer.result);
    assertNull(answer.errorCode);
  }

  /** A method that no registered module offers answers error 200. */
  @Test
  public void unknownBridgeAnswersNotFound() {
    Answer answer = new Answer();
    BridgeCenter.invoke(null, "tool", "noSuchMethod", "", answer);
    assertEquals(Integer.valueOf(200), answer.errorCode);
  }
}
