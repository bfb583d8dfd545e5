/*
 * Builds a Retrofit.Builder from a RetrofitConfig. Converters are tried in registration order: the
 * JSON-body converter, then scalars, then Gson. For Observable return types the custom
 * RxCallAdapterFactory is consulted first. It lets the config wrap the Call, delegates to the
 * RxJava2 adapter to create the Observable, then lets the config transform that Observable.
 */
package com.kwai.theater.component.network;

import com.kwai.theater.component.network.gson.converter.JsonBodyConverterFactory;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    public static abstract class RxCallAdapterFactory extends CallAdapter.Factory {
        public abstract Observable<?> adaptObservable(Observable<?> observable, Call<Object> call);

        public abstract Call<Object> buildCall(Call<Object> call);

        @Override
        public CallAdapter<?, ?> get(Type type, final Annotation[] annotations, final Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the type, so methods that
            // do not return an Observable fall through to later factories.
            if (CallAdapter.Factory.getRawType(type) != Observable.class) {
                return null;
            }
            // nextCallAdapter skips this factory and finds the RxJava2 adapter registered after
            // it, which builds the actual Observable and reports the response type.
            final CallAdapter<?, ?> nextAdapter = retrofit.nextCallAdapter(this, type, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Object adapt(Call<Object> call) {
                    // The wrapped call is used to build the Observable and is also passed to
                    // adaptObservable, so both work with the same call instance.
                    Call<Object> builtCall = RxCallAdapterFactory.this.buildCall(call);
                    return RxCallAdapterFactory.this.adaptObservable((Observable) ((CallAdapter) nextAdapter).adapt(builtCall), builtCall);
                }

                @Override
                public Type responseType() {
                    return nextAdapter.responseType();
                }
            };
        }
    }

    public static Retrofit.Builder createRetrofitBuilder(final RetrofitConfig retrofitConfig) {
        // Order matters: this adapter factory must be added before the RxJava2 one, otherwise
        // Retrofit would pick RxJava2 directly and never consult it. createWithScheduler makes the
        // created Observables subscribe on the config's scheduler.
        return new Retrofit.Builder().addConverterFactory(JsonBodyConverterFactory.create(retrofitConfig.buildGson())).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(retrofitConfig.buildGson())).addCallAdapterFactory(new RxCallAdapterFactory() {
            @Override
            public Call<Object> buildCall(Call<Object> call) {
                return retrofitConfig.buildCall(call);
            }

            @Override
            public Observable<?> adaptObservable(Observable<?> observable, Call<Object> call) {
                return retrofitConfig.adaptObservable(observable, call);
            }
        }).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(retrofitConfig.getExecuteScheduler())).baseUrl(retrofitConfig.buildBaseUrl()).client(retrofitConfig.buildClient());
    }
}
