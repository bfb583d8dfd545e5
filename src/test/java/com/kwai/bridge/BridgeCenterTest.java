package com.kwai.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.kwai.theater.api.service.HostServerProvider;

import java.util.Arrays;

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

  public static final class Text {
    String text;
  }

  public static final class Count {
    int count;
  }

  public static final class PairModule {
    public void pair(Text text, Count count, Callback<Object> callback) {
      callback.onSuccess(text.text + count.count);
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

  /** A method taking the whole params as two different types gets each parsed as its own type. */
  @Test
  public void twoUnnamedParamsOfDifferentTypesAreEachParsed() throws Exception {
    BridgeCenter.ensureInit();
    BridgeCenter.registerBridge("test", "pair", new MethodBridge<Object>(new PairModule(),
        PairModule.class.getMethod("pair", Text.class, Count.class, Callback.class),
        Arrays.asList(new MethodBridge.ParamInfo(0, "", Text.class, true),
            new MethodBridge.ParamInfo(1, "", Count.class, true),
            new MethodBridge.ParamInfo(2, "", Callback.class, false)), "", false, false));
    Answer answer = new Answer();
    BridgeCenter.invoke(null, "test", "pair", "{\"text\":\"a\",\"count\":2}", answer);
    assertEquals("a2", answer.result);
  }
}
