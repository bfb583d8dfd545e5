package com.kwai.theater.api.component.login.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.kwai.theater.api.service.HostServerProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One-key phone login starts from the SIM: its operator code gives the operator type that the
 * login screens, the passport and the merchant cookies read (0 none, 1 China Mobile, 2 Unicom,
 * 3 Telecom), and only an operator whose sign-in SDK the app has is asked for the number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyPhoneLoginTest {
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        HostServerProvider.holderApplication(application);
        mTelephony = shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private void sim(int state, String operator) {
        mTelephony.setSimState(state);
        mTelephony.setSimOperator(operator);
    }

    @Test
    public void operatorTypeFollowsTheSimsOperatorCode() {
        sim(TelephonyManager.SIM_STATE_READY, "46002");
        assertEquals(1, OneKeyGetPhoneProcessor.getOperatorType());
        sim(TelephonyManager.SIM_STATE_READY, "46009");
        assertEquals(2, OneKeyGetPhoneProcessor.getOperatorType());
        sim(TelephonyManager.SIM_STATE_READY, "46011");
        assertEquals(3, OneKeyGetPhoneProcessor.getOperatorType());
        sim(TelephonyManager.SIM_STATE_READY, "31026");
        assertEquals(0, OneKeyGetPhoneProcessor.getOperatorType());
        sim(TelephonyManager.SIM_STATE_ABSENT, "46001");
        assertEquals(0, OneKeyGetPhoneProcessor.getOperatorType());
    }

    @Test
    public void aSimWithoutAnOperatorSdkFailsWithoutAsking() {
        sim(TelephonyManager.SIM_STATE_READY, "46000");
        final List<String> failures = new ArrayList<>();
        OneKeyGetPhoneProcessor.fetchPhoneInfo(new OneKeyGetPhoneProcessor.PhoneInfoCallback() {
            @Override
            public void onFailed(String resultCode, String errDesc) {
                failures.add(resultCode);
            }

            @Override
            public void onSuccess(int operatorType, String securityPhone, String token, String accessCode) {
                failures.add("success");
            }
        });
        assertEquals(1, failures.size());
        assertEquals(OneKeyGetPhoneProcessor.CODE_UNSUPPORTED_OPERATOR, failures.get(0));
    }
}
