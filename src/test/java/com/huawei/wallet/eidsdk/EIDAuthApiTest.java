package com.huawei.wallet.eidsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.huawei.wallet.eidcard.service.IEIDService;
import com.huawei.wallet.eidcard.service.SignRequest;
import com.huawei.wallet.eidcard.service.VerifyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EIDAuthApiTest {
    /** A wallet that signs in two slices and can't answer anything else. */
    static class TwoSliceWallet extends IEIDService.Stub {
        final List<String> requests = new ArrayList<>();

        @Override
        public VerifyResult sign(SignRequest request) {
            requests.add(request.getData());
            if (!request.getData().contains("leftIndex")) {
                return new VerifyResult(0, "ok", "{\"data\":\"AQ\",\"leftIndex\":2}");
            }
            return new VerifyResult(0, "ok", "{\"data\":\"I=\"}");
        }

        @Override public VerifyResult createeID() { return null; }
        @Override public VerifyResult eidAvailable() { return null; }
        @Override public VerifyResult eidAvailableNoInterface() { return null; }
        @Override public VerifyResult eIDSupportImageCompress() { return null; }
        @Override public VerifyResult geteIDQrcode() { return null; }
        @Override public VerifyResult authAppCode(SignRequest request) { return null; }
        @Override public VerifyResult getSigneIDApply(SignRequest request) { return null; }
        @Override public VerifyResult getAppCode(SignRequest request) { return null; }
        @Override public VerifyResult getWalletVersion() { return null; }
    }

    @Test
    public void withoutTheWalletEveryCallAnswersTheErrorCode() {
        EIDAuthApi api = new EIDAuthApi(RuntimeEnvironment.getApplication());
        assertEquals("1000", api.getQRCode().getResultCode());
        assertEquals(1014, api.createeID());
    }

    @Test
    public void aBindThatTheSystemRefusesAnswersTheErrorCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName walletService = new ComponentName("com.huawei.wallet", "com.huawei.wallet.EidService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(walletService);
        shadowOf(app.getPackageManager()).addIntentFilterForService(
                walletService, new IntentFilter("com.huawei.wallet.eid.service.VERIFY_EID"));
        shadowOf(app).declareActionUnbindable("com.huawei.wallet.eid.service.VERIFY_EID");
        FutureTask<String> call = new FutureTask<>(() -> new EIDAuthApi(app).getQRCode().getResultCode());
        Thread caller = new Thread(call);
        caller.setDaemon(true);
        caller.start();

        assertEquals("1000", call.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void signJoinsTheSlicesAndAnswersHex() throws Exception {
        EIDAuthApi api = new EIDAuthApi(RuntimeEnvironment.getApplication());
        TwoSliceWallet wallet = new TwoSliceWallet();
        EIDAuthApi.setService(api, IEIDService.Stub.asInterface(wallet));
        SigneIDRequest request = new SigneIDRequest();
        request.setServiceId("svc");
        request.setSignData("{\"formatVersion\":\"1\",\"hash\":\"ab\"}");

        SigneIDResult result = api.sign(request);

        assertEquals("0", result.getResultCode());
        assertEquals("0102", result.getSignResultData());
        assertEquals("2", new JSONObject(wallet.requests.get(0)).getString("formatVersion"));
        assertEquals(2, new JSONObject(wallet.requests.get(1)).getInt("leftIndex"));
    }

    @Test
    public void anOldWalletThatAnswersNothingGetsTheNotSupportedCode() {
        EIDAuthApi api = new EIDAuthApi(RuntimeEnvironment.getApplication());
        EIDAuthApi.setService(api, IEIDService.Stub.asInterface(new TwoSliceWallet()));
        SigneIDApplyRequest applyRequest = new SigneIDApplyRequest();
        applyRequest.setServiceId("svc");
        AppeIDCodeRequest codeRequest = new AppeIDCodeRequest();
        codeRequest.setServiceId("svc");
        AppeIDCodeAuthRequest authRequest = new AppeIDCodeAuthRequest();
        authRequest.setServiceId("svc");
        authRequest.setAuthData("data");

        assertEquals("1008", api.signApply(applyRequest).getResultCode());
        assertEquals("1008", api.getAppeIDCode(codeRequest).getResultCode());
        assertEquals("1008", api.authAppeIDCode(authRequest).getResultCode());
    }
}
