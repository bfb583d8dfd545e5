package com.kwai.middleware.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cloud face check that the pay SDK's real-name verification hands to
 * FaceRecognitionChecker: bad input fails with 427 before any SDK is asked, and on a device
 * without the face SDK the check fails at the SDK's set-up (412) with the order it was for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceRecognitionCheckerTest {

    private static final class Recorder implements OnCloudFaceVerifyResultListener {
        int code;
        String reason;
        FaceVerifyResult result;
        boolean success;

        @Override
        public void onCheckSuccessWithResult(@NonNull FaceVerifyResult verifyResult, long time) {
            success = true;
        }

        @Override
        public void onCheckFailureWithResult(int stage, @NonNull FaceVerifyResult verifyResult, long time) {
            code = stage;
            result = verifyResult;
        }

        @Override
        public void onCheckFailure(int errorCode, String errorMessage) {
            code = errorCode;
            reason = errorMessage;
        }

        @Override
        public void onCheckSuccess() {
            success = true;
        }
    }

    @Test
    public void missingInputFailsBeforeTheSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder noInput = new Recorder();
        FaceRecognitionChecker.startWebankCloudFaceCheck(activity, null, noInput);
        assertEquals(427, noInput.code);
        assertEquals(FaceRecognitionConstant.ERR_MSG_IN_PARAMS, noInput.reason);

        Recorder noActivity = new Recorder();
        FaceRecognitionChecker.startAliyunCloudFaceCheck(null, "certify", false, noActivity);
        assertEquals(427, noActivity.code);
        assertEquals(FaceRecognitionConstant.ERR_MSG_CONTEXT, noActivity.reason);
    }

    @Test
    public void aDeviceWithoutTheFaceSdkFailsAtSetUpWithTheOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsVerifyRealNameInfoParams.InputData input = new JsVerifyRealNameInfoParams.InputData();
        input.mOrderNo = "order-1";
        Recorder recorder = new Recorder();
        FaceRecognitionChecker.startWebankCloudFaceCheck(activity, input, recorder);
        assertFalse(recorder.success);
        assertEquals(412, recorder.code);
        assertEquals("order-1", recorder.result.orderNo);
        assertEquals(-1, recorder.result.statusCode);
    }
}
