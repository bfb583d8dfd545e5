package com.kwai.middleware.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;

import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's NFC identity check (startNFCVerify of the face recognition listener that the pay and
 * KRN bridges hand in): parameters without an app id fail at once, and an eID reader that can't be
 * set up fails with the reader's error code; either way the page hears progress 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFCVerifyTest {

    @Test
    public void aCheckThatCannotStartFailsWithProgressTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultOnFaceRecognitionListener listener = new DefaultOnFaceRecognitionListener();
        List<JsEndNFCInfoParams> heard = new ArrayList<>();

        listener.startNFCVerify(activity, null, "{\"type\":0}", heard::add);
        listener.startNFCVerify(activity, null, "{\"appId\":\"app\",\"type\":0}", heard::add);

        assertEquals(2, heard.size());
        assertEquals(2, heard.get(0).progress);
        assertEquals("jsEndNFCInfoParams params has question", heard.get(0).errorMessage);
        assertEquals(2, heard.get(1).progress);
        assertNotEquals(0, heard.get(1).errorCode);
    }
}
