package com.kwai.yoda.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwai.yoda.R;
import com.kwai.yoda.controller.YodaWebViewActivityController;
import com.kwai.yoda.model.LaunchModel;

/**
 * The Yoda web page as a screen: started with a {@link LaunchModel} under "model", it shows the
 * page through its controller, which {@link #onCreateYoda()} creates (a subclass makes its own).
 */
public class YodaWebViewActivity extends FragmentActivity {

  public YodaWebViewActivityController mYodaController;

  public static void startWebViewActivity(Context context, LaunchModel launchModel) {
    Intent intent = new Intent(context, YodaWebViewActivity.class);
    intent.putExtra("model", launchModel);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_default_webview);
    onCreateYoda();
  }

  public void onCreateYoda() {
    mYodaController = new YodaWebViewActivityController(this);
    mYodaController.onCreate();
  }

  @Override
  public void onStart() {
    super.onStart();
    mYodaController.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    mYodaController.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mYodaController.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    mYodaController.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mYodaController.onDestroy();
  }

  @Override
  public void onBackPressed() {
    if (!mYodaController.interceptBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mYodaController.interceptActivityResult(requestCode, resultCode, data);
  }
}
