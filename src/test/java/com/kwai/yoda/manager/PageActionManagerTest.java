package com.kwai.yoda.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.middleware.facerecognition.FaceRecognitionPageActionManager;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.R;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.v2.YodaWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A Yoda page's actions reach the screen that shows it through the web view's manager provider:
 * pull-down, slide back and close, the file chooser's answer, the title, and the face-verify
 * page's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageActionManagerTest {

  private static YodaWebViewActivity open(LaunchModel model) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class)
        .putExtra("model", model);
    return Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();
  }

  @Test
  public void pageEnablesPullDownAndStopsIt() {
    YodaWebViewActivity activity = open(new LaunchModel.Builder("https://m.example.com/a").build());
    SwipeRefreshLayout refresh = activity.findViewById(R.id.yoda_refresh_layout);
    assertFalse(refresh.isEnabled());

    PullDownTypeParams params = new PullDownTypeParams();
    params.mBehavior = "enable";
    PageActionCallerKt.setPullDownBehavior(activity.mYodaController.getWebView(), params);
    assertTrue(refresh.isEnabled());

    refresh.setRefreshing(true);
    activity.mYodaController.getPageActionManager().stopPullLoading(null);
    assertFalse(refresh.isRefreshing());
  }

  @Test
  public void slideBackFollowsTheLaunchModelAndClosingFinishes() {
    YodaWebViewActivity activity = open(new LaunchModel.Builder("https://m.example.com/b")
        .setSlideBackBehavior("none").build());
    DefaultPageActionManager manager =
        (DefaultPageActionManager) activity.mYodaController.getPageActionManager();
    assertFalse(manager.mSwipeBackLayout.isSwipeBackEnable());

    PageActionCallerKt.closePage(activity.mYodaController.getWebView(), "backOrClose");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void cancelledFileChooserAnswersThePageWithNoFiles() {
    YodaWebViewActivity activity = open(new LaunchModel.Builder("https://m.example.com/c").build());
    List<Uri[]> answers = new ArrayList<>();
    PageActionCallerKt.openFileChooser(activity.mYodaController.getWebView(), "image/*", false,
        answers::add, null);
    assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);

    activity.onActivityResult(200, Activity.RESULT_CANCELED, null);
    assertEquals(1, answers.size());
    assertEquals(0, answers.get(0).length);
  }

  @Test
  public void unresolvableFileAnswersThePageWithNoFiles() {
    YodaWebViewActivity activity = open(new LaunchModel.Builder("https://m.example.com/f").build());
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    List<Uri[]> answers = new ArrayList<>();
    PageActionCallerKt.openFileChooser(activity.mYodaController.getWebView(), "image/*", false,
        answers::add, null);

    activity.onActivityResult(200, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.example.files/photo/1")));
    assertEquals(1, answers.size());
    assertEquals(0, answers.get(0).length);
  }

  @Test
  public void pageSetsItsTitle() {
    YodaWebViewActivity activity = open(new LaunchModel.Builder("https://m.example.com/e").build());
    ButtonParams title = new ButtonParams();
    title.mTitle = "Verify";
    TitleBarCallerKt.setTitle(activity.mYodaController.getWebView(), title);
    TextView titleView = activity.findViewById(ButtonParams.PositionId.CENTER.mPositionId);
    assertEquals("Verify", titleView.getText().toString());
  }

  @Test
  public void faceVerifyResultReachesTheListenerWhenThePageCloses() {
    YodaWebViewActivity activity = open(new LaunchModel.Builder("https://m.example.com/d").build());
    YodaBaseWebView webView = activity.mYodaController.getWebView();
    List<String> validated = new ArrayList<>();
    OnFaceRecognitionListener listener = new OnFaceRecognitionListener() {
      @Override
      public void onValidated(String type, String token) {
        validated.add(type + ":" + token);
      }

      @Override
      public void onFailed(int code, String message) {
        validated.add("failed " + code);
      }
    };
    FaceRecognitionPageActionManager manager = new FaceRecognitionPageActionManager(activity,
        webView, listener, new OnVerifyResultListener());

    // The page posts its result as a "resume" event before it asks to close.
    WebViewEventCommunication.getInstance().dispatchEventListenerFromJsBridge(null, "resume",
        "{\"data\":{\"result\":1,\"type\":\"captcha\",\"token\":\"t1\"}}");
    manager.closePage("close");
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, validated.size());
    assertEquals("2:t1", validated.get(0));
    assertNotNull(activity);
    assertTrue(activity.isFinishing());
  }
}
