/*
 * Provides the pay gateway's Retrofit hooks as static methods taking the global config. Request
 * signing runs from computeSignature through signRequest to RequestSigner.sign, and
 * defaultSignature hands out ClientSignature's shared instance, which calls back into
 * computeSignature. The remaining lookups return fixed values.
 */
package signing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.velbeno.gateway.pay.api.PayRetrofitGlobalConfig;
import com.velbeno.gateway.pay.sign.RequestSigner;
import com.velbeno.gateway.pay.retrofit.PayRetrofitConfig;
import com.velbeno.retrofit.RetrofitConfig;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public final class PayRetrofitSignatures {

    public static void showToast(PayRetrofitGlobalConfig config, Context context, String str, int duration) {
        Toast.makeText(context, str, duration).show();
    }

    public static Pair<String, String> computeSignature(
            final Request request,
            final Map form,
            final Map query,
            final String body) {
        return signRequest(request, form, query, body);
    }

    public static List getInterceptors(PayRetrofitGlobalConfig config) {
        return null;
    }

    public static Pair<String, String> signRequest(final Request request, final Map form, final Map query, final String body) {
        String str = RequestSigner.sign(request, form, query);
        // A null or empty result from RequestSigner.sign yields null rather than a pair with an
        // empty value.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // The key is fixed as __clientSign; the value's bytes are encoded in the platform default
        // charset and read back as UTF-8.
        return new Pair<>("__clientSign", new String(str.getBytes(), Charset.forName("UTF-8")));
    }

    public static RetrofitConfig.Signature defaultSignature(PayRetrofitGlobalConfig config) {
        return ClientSignature.instance;
    }


    public static Map<String, String> getExtraParams(PayRetrofitGlobalConfig config) {
        return null;
    }

    public static PayRetrofitConfig getConfig(PayRetrofitGlobalConfig config) {
        return null;
    }

    public static String getAppKey(PayRetrofitGlobalConfig config) {
        return "";
    }
}
