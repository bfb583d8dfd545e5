/*
 * Sends caller-supplied data to the stog endpoint inside the same encrypted, signed envelope as
 * ConfigFetcher, adding a millisecond timestamp and using the upload app key field. The response
 * body is only logged; nothing is decrypted or returned. The network flow matches ConfigFetcher:
 * primary client, one retry on the backup client after a one-second pause, and every error
 * swallowed into logs and Reporter codes 214, 108 and 115.
 */
package pelritec;

import android.util.Base64;

import com.kuaishou.security.xgs.logic.base.KXGSConst;
import com.kuaishou.security.xgs.logic.base.XgsController;
import com.kuaishou.security.xgs.logic.report.Reporter;
import com.kuaishou.security.xgs.logic.util.NetworkUtil;

import java.util.Arrays;

import logging.Logger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ConfigStogFetcher {

    public static void fetch(String data) {
        try {
            JSONObject input = new JSONObject();
            input.put(KXGSConst.APP_VER, XgsController.getInstance().getInitParams().appVer());
            input.put(KXGSConst.DEVICE_ID, XgsController.getInstance().getInitParams().did());
            input.put(KXGSConst.USER_ID, XgsController.getInstance().getInitParams().userId());
            input.put(KXGSConst.PLATFORM, KXGSConst.PLATFORM_VALUE);
            input.put(KXGSConst.KPN, XgsController.getInstance().getInitParams().appKPN());
            input.put(KXGSConst.SDK_VERSION, "2.0.0.30.180f9a25");
            input.put(KXGSConst.UPLOAD_APP_KEY, XgsController.getInstance().getInitParams().appkey());
            input.put(KXGSConst.REQUEST_MODE, "1");
            // data is stored as given; with org.json a null value removes the key instead of
            // adding it, so the request then carries no data field.
            input.put(KXGSConst.DATA, data);
            // The timestamp makes the plaintext, and so the ciphertext and the sign, differ
            // between two calls with equal data.
            input.put(KXGSConst.TIMESTAMP, System.currentTimeMillis());
            byte[] encrypted = StreamCipher.create().transform(input.toString().getBytes());
            // Same sign layout as the config request: no-wrap Base64 ciphertext, KPN, salt and a
            // fixed suffix, of whose hash only the first eight characters are sent.
            String signSource = String.format("%s%s%s2Vzc2lia", Base64.encodeToString(encrypted, 2),
                    XgsController.getInstance().getInitParams().appKPN(), KXGSConst.SALT);
            Logger.debug("fetch config begin " + input);
            JSONObject body = new JSONObject();
            body.put(KXGSConst.PAYLOAD, Base64.encodeToString(encrypted, 2));
            body.put(KXGSConst.SIGN, HashUtil.hash(signSource).substring(0, 8));
            body.put(KXGSConst.SALT_KEY, KXGSConst.SALT);
            body.put(KXGSConst.KPN, XgsController.getInstance().getInitParams().appKPN());
            Request request = new Request.Builder()
                    .url("https://api.example/rest/infra/ahi/stog")
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                    .build();
            // Both calls are prepared from one Request; the backup client is created on demand
            // before the retry call is built.
            Call call = NetworkUtil.client.newCall(request);
            if (NetworkUtil.backupClient == null) {
                NetworkUtil.initBackupClient();
            }

            Call retryCall = NetworkUtil.backupClient.newCall(request);
            Response response = null;
            try {
                response = call.execute();
            } catch (Throwable e) {
                // Retry once on the backup client after a short pause.
                try {
                    // The primary call is cancelled if still active, then after one second the
                    // retry runs on the backup client.
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    Thread.sleep(1000L);
                    // When the retry throws too, response stays null and the error branch below
                    // handles it.
                    response = retryCall.execute();
                    // The 214 report carries the first call's message and stack trace plus network
                    // state.
                    Reporter.report(Reporter.Channel.ALL, "SEC_SUCCESS_NETWORK_REQUESTEXCEPTION_OKHTTPEXECUTE_RETRY "
                            + e.getMessage() + "\n" + Arrays.toString(e.getStackTrace()) + "netavail:"
                            + NetworkUtil.isNetworkAvailable(XgsController.getInstance().getRuntimeParams().context())
                            + " nettype:"
                            + NetworkUtil.getNetworkType(XgsController.getInstance().getInitParams().context()), 214);
                } catch (Throwable retryError) {
                    retryError.printStackTrace();
                }
            }
            if (response != null && response.isSuccessful() && response.code() >= 200 && response.code() < 300
                    && response.body() != null) {
                Logger.debug("fetch config " + "https://api.example/rest/infra/ahi/stog" + " success");
                response.body().contentLength();
                // string() reads the whole body, and here it is used only for the log line.
                Logger.debug("fetch config " + response.body().string() + " success");
            } else {
                // Reached on a null response or a non-2xx code; the 108 report includes body
                // length and network state only when a body exists.
                Logger.error("fetch config http error "
                        + (response != null ? (Object) Integer.valueOf(response.code()) : " response is null"));
                Reporter.report(Reporter.Channel.ALL, "SEC_ERROR_STAERUPCONFIG_NETWORK_REQUESTERROR resp code="
                        + (response != null ? (Object) Integer.valueOf(response.code()) : " response is null")
                        + " body:"
                        + (response != null && response.body() != null
                        ? response.body().contentLength() + "netavail:"
                        + NetworkUtil.isNetworkAvailable(XgsController.getInstance().getRuntimeParams().context())
                        + " nettype:"
                        + NetworkUtil.getNetworkType(XgsController.getInstance().getInitParams().context())
                        : "empty"), 108);
                if (response != null && response.body() != null) {
                    // Only the body is closed here, and only when present; a null response has
                    // nothing to close.
                    response.body().close();
                }
            }
            Logger.debug("fetch config finish");
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception while building, encrypting or sending is reported with code 115 and
            // not rethrown, so callers get no sign that the upload failed.
            Reporter.report(Reporter.Channel.ALL, "SEC_ERROR_STAERUPCONFIG_NETWORK_REQUESTEXCEPTION " + e.getMessage()
                    + "netavail:"
                    + NetworkUtil.isNetworkAvailable(XgsController.getInstance().getRuntimeParams().context())
                    + " nettype:"
                    + NetworkUtil.getNetworkType(XgsController.getInstance().getInitParams().context()), 115);
        }
    }
}
