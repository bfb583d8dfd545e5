/*
 * Runs a fingerprint check through androidx BiometricPrompt bound to a caller-supplied Mac,
 * mirrors its progress in a custom popup, and on success computes the Mac over rawData and passes
 * the bytes to the listener. startCheck creates the callback first, then the prompt, shows the
 * popup and finally calls authenticate. The popup's cancel button and the prompt's own callbacks
 * both feed the same callback object. The popup reference is captured only when the popup reports
 * onShow, so status updates that arrive earlier change nothing on screen.
 * authenticationWithoutBioVerify skips the prompt, computing the Mac directly and storing the key
 * through SecretKeyManager.
 */
package com.kwai.middleware.facerecognition.biometric;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.DialogBuilderFactory;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.R;
import com.kwai.middleware.facerecognition.listener.OnBiometricAuthListener;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.velbeno.utility.Utils;

import java.security.Key;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

import executors.ExecutorFactory;

/**
 * 指纹识别
 */
public class BiometricChecker {

  /**
   * Prompt, callback, builder and popup are replaced on every startCheck; the status methods and
   * the popup's cancel button read whichever instances are current when they run.
   */
  private BiometricPrompt mBiometricPrompt;
  private BiometricPrompt.AuthenticationCallback mAuthenticationCallback;
  private FragmentActivity mActivity;
  private KSDialog.Builder mBuilder;
  private Popup mPopup;

  // 弹窗自动关闭前的停留时间
  private final static int ONE_SECOND = 1000;

  // 自定义文案，仅在验证失败（onAuthenticationFailed）时显示
  @Nullable private String mCancelTitle;

  public BiometricChecker(@NonNull FragmentActivity activity) {
    super();
    mActivity = activity;
  }

  public BiometricChecker(FragmentActivity activity, @Nullable String cancelTitle) {
    super();
    mActivity = activity;
    mCancelTitle = cancelTitle;
  }

  public void startCheck(OnBiometricAuthListener listener, Mac mac, byte[] rawData) {
    // Shared only by this callback: the first onAuthenticationError, whether from the prompt or
    // from the popup's cancel button, reaches the error UI and the listener. Later ones return at
    // once, so each startCheck reports at most one such error.
    final AtomicBoolean errorReported = new AtomicBoolean(false);
    mAuthenticationCallback = new BiometricPrompt.AuthenticationCallback() {
          @Override
          public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            if (!errorReported.compareAndSet(false, true)) {
              return;
            }
            // The UI change is posted rather than run here because BiometricPrompt delivers
            // callbacks on the executor given to its constructor, not necessarily the main thread.
            Utils.runOnUiThreadAtFront(() -> showDialogStatusError(errorCode));
            FaceRecognitionLog.debugLog("onAuthenticationError！ errorCode: " + errorCode + ", errorString: " + errString);
            listener.onAuthFailure(errorCode, errString.toString());
          }

          @Override
          public void onAuthenticationSucceeded(
              @NonNull BiometricPrompt.AuthenticationResult result) {
            FaceRecognitionLog.debugLog("Authentication Succeeded!");

            Utils.runOnUiThread(() -> showDialogStatusSucceed());

            // Runs on the callback's executor; from here the listener gets either the Mac bytes or
            // a -1003 failure.
            processAuthenticationResult(listener, result, rawData);
          }

          @Override
          public void onAuthenticationFailed() {
            // A non-matching finger does not end the session: the prompt stays active, the
            // listener is not called and only the popup text changes.
            Utils.runOnUiThreadAtFront(() -> showDialogStatusFailed());
            FaceRecognitionLog.debugLog("onAuthenticationFailed!");
          }
        };

    // PromptInfo.Builder requires the negative button text when device-credential fallback is not
    // allowed, so it is set alongside the title.
    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
        .setTitle(mActivity.getText(R.string.fingerprint))
        .setNegativeButtonText(mActivity.getResources().getText(R.string.biometric_cancel))
        .build();

    Executor executor = ExecutorFactory.newExecutor("biometric", 0);
    mBiometricPrompt = new BiometricPrompt(mActivity, executor, mAuthenticationCallback);

    // The popup is requested before authenticate; the status methods can use its view only after
    // onShow has stored mPopup.
    showDialogForBiometric();
    // Wrapping the Mac in a CryptoObject makes the prompt return that Mac, now authorized for use,
    // in the AuthenticationResult read by processAuthenticationResult.
    mBiometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(mac));
  }

  // 验证成功，加密rawData
  private void processAuthenticationResult(
      OnBiometricAuthListener listener, BiometricPrompt.AuthenticationResult result, byte[] rawData) {
    // 本次实现统一使用Mac模式

    if (result.getCryptoObject() != null && result.getCryptoObject().getMac() != null) {
      // doFinal signs rawData in one step; any exception from it is reported as -1003 and no
      // success is sent.
      Mac signature = result.getCryptoObject().getMac();
      byte[] encryptByte;
      try {
        encryptByte = signature.doFinal(rawData);
      } catch (Exception e) {
        FaceRecognitionLog.debugLog("rawData加密失败！" + e.getMessage());
        listener.onAuthFailure(-1003, "Keystore operation failed");
        return;
      }

      FaceRecognitionLog.debugLog("rawData加密成功：" + Arrays.toString(encryptByte));
      listener.onAuthSuccess(encryptByte);

    } else {
      // Reached when the result has no CryptoObject or no Mac; it uses the same code -1003 as a
      // signing failure but a different message.
      FaceRecognitionLog.debugLog("rawData加密失败！");
      listener.onAuthFailure(-1003, "mac is null");
    }

  }

  // 不使用指纹验证，直接把密钥保存到本地
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void authenticationWithoutBioVerify(String bizName, Mac mac, byte[] rawData, Key passCode, OnBiometricAuthListener onBiometricAuthListener) {
    // The Mac is computed before the key is saved, so a signing failure returns -1003 without
    // touching preferences or the keystore.
    byte[] encryptByte;
    try {
      encryptByte = mac.doFinal(rawData);
    } catch (Exception e) {
      FaceRecognitionLog.debugLog("rawData加密失败！" + e.getMessage());
      onBiometricAuthListener.onAuthFailure(-1003, "Keystore operation failed");
      return;
    }

    // A passCode that is not a SecretKey throws ClassCastException here and takes the -1005 path
    // like any keystore failure.
    try {
      SecretKeyManager.saveKey(bizName, (SecretKey) passCode);
    } catch (Exception e) {
      // saveKey writes the preference alias before storing the entry, so on failure the mapping
      // for bizName is removed here.
      SecretKeyManager.deleteBiometricKey(bizName);
      FaceRecognitionLog.debugLog("密匙存储失败！" + e.getMessage());
      onBiometricAuthListener.onAuthFailure(-1005, "Keystore save key failed");
      return;
    }

    FaceRecognitionLog.debugLog("rawData加密成功：" + Arrays.toString(encryptByte));
    onBiometricAuthListener.onAuthSuccess(encryptByte);
  }

  // 显示指纹验证的弹窗
  private void showDialogForBiometric() {
    // Auto-dismiss is off so the popup stays open while its status text changes. The cancel button
    // goes through the callback's error path with code 5, so cancelling is reported once, like any
    // prompt error.
    mBuilder = (KSDialog.Builder)
        DialogBuilderFactory.applySmallIconDialogStyle(
            new KwaiDialogBuilder(mActivity)
                .setDefaultOption(KwaiDialogOption.LV1)
                .setTitleText(mActivity.getText(R.string.verify_fingerprint))
                .setShowCloseIcon(false)
                .setAutoDismiss(false)
                .setIcon(R.drawable.finger_red)
                .setNegativeText(mActivity.getText(R.string.biometric_cancel))
                .onNegative((dialog, which) -> mAuthenticationCallback.onAuthenticationError(5, "User cancel"))
        ).setAddToWindow(true);
    // mPopup and its non-cancelable flag are set only in onShow, after the popup is actually
    // displayed.
    Utils.runOnUiThread(() -> mBuilder.show(
        new PopupInterface.OnVisibilityListener() {
          @Override
          public void onShow(@NonNull Popup popup) {
            mPopup = popup;
            mPopup.setCancelable(false);
          }
        }));
  }

  // 显示验证失败的弹窗，并自动关闭
  private void showDialogStatusError(int errorCode) {
    // Returns if the popup has not shown yet or has no view; the error still reaches the listener
    // from the callback.
    if (mPopup == null || mPopup.getPopupView() == null) {
      return;
    }

    TextView matchStatus = mPopup.getPopupView().findViewById(R.id.title);
    // Disabling cancel keeps the button from being pressed during the one-second close delay.
    TextView negativeBtn = mPopup.getPopupView().findViewById(R.id.negative);
    // 不可点击
    negativeBtn.setEnabled(false);
    // 修改文案和颜色
    matchStatus.setTextColor(mActivity.getResources().getColor(R.color.biometric_red_color));
    FaceRecognitionLog.debugLog("refresh time: " + System.currentTimeMillis());

    // Temporary and permanent lockout show the too-many-attempts text; every other code, including
    // the cancel button's code 5, shows the generic failure text.
    if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
      matchStatus.setText(R.string.fingerprint_verify_failed_too_much);
    } else {
      matchStatus.setText(R.string.fingerprint_verify_failed);
    }

    // 界面停留时间后自动消失 1000ms
    mBiometricPrompt.cancelAuthentication();
    // cancelAuthentication above stops the system prompt; this lambda reads mPopup when it runs,
    // 1000 ms later.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
          mPopup.dismiss();
        },
        ONE_SECOND);
  }

  // 显示验证失败的弹窗
  private void showDialogStatusFailed() {
    // Unlike the error and success paths, this neither cancels the prompt nor closes the popup, so
    // the user can try again or press cancel.
    if (mPopup == null || mPopup.getPopupView() == null) {
      return;
    }

    // 获得view
    TextView matchStatus = mPopup.getPopupView().findViewById(R.id.title);

    matchStatus.setTextColor(mActivity.getResources().getColor(R.color.biometric_red_color));
    // A caller-supplied title replaces the default failure text.
    if (mCancelTitle != null) {
      matchStatus.setText(mCancelTitle);
    } else {
      matchStatus.setText(R.string.fingerprint_verify_failed);
    }
  }

  // 显示验证成功，并自动关闭
  private void showDialogStatusSucceed() {
    if (mPopup == null || mPopup.getPopupView() == null) {
      return;
    }

    // Disabling cancel keeps the button from raising an error during the one-second close delay
    // after success.
    TextView negativeBtn = mPopup.getPopupView().findViewById(R.id.negative);
    // 不可点击
    negativeBtn.setEnabled(false);


    // 获得view
    ImageView matchIcon = mPopup.getPopupView().findViewById(R.id.icon);
    TextView matchStatus = mPopup.getPopupView().findViewById(R.id.title);

    // 修改图标和颜色
    matchIcon.setImageResource(R.drawable.finger_green);
    matchStatus.setTextColor(
        mActivity.getResources().getColor(R.color.biometric_green_color)
    );
    matchStatus.setText(R.string.biometric_verify_success);

    // 界面停留时间后自动消失 1000ms
    mBiometricPrompt.cancelAuthentication();
    // Same 1000 ms close as the error path; the prompt was already cancelled on the line above.
    new Handler(Looper.getMainLooper())
        .postDelayed(() -> {
              mPopup.dismiss();
            },
            ONE_SECOND);
  }
}
