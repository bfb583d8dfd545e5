/*
 * Assembles a Retrofit builder from a config: converters, a custom Observable call adapter stacked
 * over the RxJava2 one, the base URL and the client. For each Observable-returning service method
 * the custom factory finds the RxJava2 adapter behind it, wraps the Call through the config's
 * buildCall hook, lets the RxJava2 adapter turn that wrapped Call into an Observable, then passes
 * both to buildObservable. Callers still call build() and create() on the result.
 */
package com.kwai.theater.framework.network.retrofit.consumer;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.base.RetrofitConfig;
import com.kwai.theater.framework.network.retrofit.gson.JsonBodyConverterFactory;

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
  public static Retrofit.Builder newBuilder(final RetrofitConfig config) {
    Object result = PatchProxy.applyOneRefs(config, null, RetrofitFactory.class, "1");
    if (result != PatchProxyResult.class) {
      return (Retrofit.Builder) result;
    }
    // Retrofit tries converter factories in the order added, so the JSON body converter gets first
    // pick, scalars take strings and primitives, and Gson takes what remains; the custom adapter
    // factory likewise sees each return type before the RxJava2 one, which subscribes on the
    // config's execute scheduler.
    return new Retrofit.Builder()
        .addConverterFactory(JsonBodyConverterFactory.create(config.buildGson()))
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(config.buildGson()))
        .addCallAdapterFactory(
            new CustomAdapterFactory() {
              public Call<Object> buildCall(Call<Object> call) {
                Object proxyResult = PatchProxy.applyOneRefs(call, this, getClass(), "1");
                if (proxyResult != PatchProxyResult.class) {
                  return (Call<Object>) proxyResult;
                }
                // Both hooks forward to the config, so the wrapping behaviour lives entirely in
                // the config implementation.
                return config.buildCall(call);
              }

              public Observable<?> buildObservable(Observable<?> observable, Call<Object> call) {
                Object proxyResult =
                    PatchProxy.applyTwoRefs(
                        observable,
                        call,
                        this,
                        getClass(),
                        "2");
                if (proxyResult != PatchProxyResult.class) {
                  return (Observable<?>) proxyResult;
                }
                return config.buildObservable(observable, call);
              }
            })
        .addCallAdapterFactory(
            RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler()))
        .baseUrl(config.buildBaseUrl())
        .client(config.buildClient());
  }

  /**
   * Call adapter factory that claims only Observable return types and delegates the adapting to
   * the next matching factory, inserting the two abstract hooks around it.
   */
  public static abstract class CustomAdapterFactory extends CallAdapter.Factory {

    public CallAdapter<?, ?> get(
        @NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
      Object result =
          PatchProxy.applyThreeRefs(
              returnType,
              annotations,
              retrofit,
              this,
              CustomAdapterFactory.class,
              "1");
      if (result != PatchProxyResult.class) {
        return (CallAdapter<?, ?>) result;
      }
      // Returning null declines the type, so Call, Single and others fall through to later
      // factories.
      if (getRawType(returnType) != Observable.class) {
        return null;
      }
      // nextCallAdapter starts after this factory, so it finds the RxJava2 adapter and never
      // recurses back here.
      final CallAdapter<Object, ?> delegate =
          (CallAdapter<Object, ?>) retrofit.nextCallAdapter(this, returnType, annotations);
      return new CallAdapter<Object, Object>() {
        @NonNull
        public Object adapt(@NonNull Call<Object> call) {
          Object proxyResult =
              PatchProxy.applyOneRefs(
                  call,
                  this,
                  getClass(),
                  "1");
          if (proxyResult != PatchProxyResult.class) {
            return proxyResult;
          }
          // The delegate adapts the wrapped Call, so the Observable executes through the wrapper,
          // and the same wrapped Call reaches buildObservable.
          Call<Object> call1 = buildCall(call);
          return buildObservable(((Observable) delegate.adapt(call1)), call1);
        }

        @NonNull
        public Type responseType() {
          Object proxyResult =
              PatchProxy.apply(
                  this,
                  getClass(),
                  "2");
          if (proxyResult != PatchProxyResult.class) {
            return (Type) proxyResult;
          }
          // Reporting the delegate's type keeps body conversion unchanged; e.g. for
          // Observable<RequestResponse<Foo>> this is RequestResponse<Foo>.
          return delegate.responseType();
        }
      };
    }

    public abstract Call<Object> buildCall(final Call<Object> call);

    public abstract Observable<?> buildObservable(final Observable<?> observable, final Call<Object> call);
  }
}
