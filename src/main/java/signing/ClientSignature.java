/*
 * Supplies the Retrofit signing hook through one shared instance: request signatures come from
 * PayRetrofitSignatures, giving a __clientSign pair or null, and token signatures go to
 * TokenSignatures with this instance passed along.
 */
package signing;

import android.util.Pair;

import signature.TokenSignatures;

import com.velbeno.retrofit.RetrofitConfig;

import java.util.Map;

import okhttp3.Request;

public final class ClientSignature implements RetrofitConfig.Signature {
    public static final ClientSignature instance = new ClientSignature();

    @Override
    public final Pair<String, String> computeSignature(
            final Request request,
            final Map form,
            final Map query,
            final String body) {
        return PayRetrofitSignatures.computeSignature(request, form, query, body);
    }

    @Override
    public Pair<String, String> computeTokenSignature(String tokenKey, String tokenValue) {
        return TokenSignatures.computeTokenSignature(this, tokenKey, tokenValue);
    }
}
