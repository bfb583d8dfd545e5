package com.kuaishou.krn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import com.kuaishou.krn.instance.JsFramework;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's LaunchModel, built as a KRN link's parameters build it, travels to the page through a
 * parcel (the Intent extra "rn_launch_model") and arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchModelTest {

  @Test
  public void linkParametersSurviveTheTripToThePage() {
    Map<String, Object> reportInfo = new HashMap<>();
    reportInfo.put("source", "push");
    LaunchModel sent = new LaunchModel.Builder()
        .setBundleId("XifanDemo")
        .setComponentName("Main")
        .jsFramework("vue")
        .addLaunchOption("tab", "2")
        .addLaunchOption("reportInfo", reportInfo)
        .build();

    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(sent, 0);
    parcel.setDataPosition(0);
    LaunchModel received = parcel.readParcelable(LaunchModel.class.getClassLoader());
    parcel.recycle();

    assertEquals("XifanDemo", received.getBundleId());
    assertEquals("Main", received.getComponentName());
    assertEquals(JsFramework.VUE, received.getJsFramework());
    assertEquals("2", received.getLaunchOptions().getString("tab"));
    assertEquals("XifanDemo", received.getLaunchOptions().getString("bundleId"));
    assertEquals("push", received.getReportInfo().get("source"));
  }

  @Test
  public void aLinkWithoutBundleIdOpensNoPage() {
    assertThrows(IllegalStateException.class,
        () -> new LaunchModel.Builder().setComponentName("Main").build());
  }
}
