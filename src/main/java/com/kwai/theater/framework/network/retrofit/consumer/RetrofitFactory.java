package com.kwai.theater.framework.network.retrofit.consumer;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.retrofit.base.RetrofitConfig;
import com.kwai.theater.framework.network.retrofit.gson.JsonBodyConverterFactory;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import mx.a_2;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.f;

public class RetrofitFactory {
  /**
   * Registration order as shown: JsonBodyConverterFactory is the first converter, and the custom
   * adapter factory is added ahead of the RxJava2 factory. buildGson() is called twice and
   * buildClient() once per builder.
   */
  public static f.b_2 newBuilder(final RetrofitConfig config) {
    Object result = PatchProxy.applyOneRefs(config, null, RetrofitFactory.class, "1");
    if (result != PatchProxyResult.class) {
      return (f.b_2) result;
    }
    return new f.b_2()
        .b(JsonBodyConverterFactory.create(config.buildGson()))
        .b(ox.a_2.a())
        .b(nx.a_2.b(config.buildGson()))
        .a(
            new CustomAdapterFactory() {
              public a_2<Object> buildCall(a_2<Object> call) {
                Object proxyResult = PatchProxy.applyOneRefs(call, this, getClass(), "1");
                if (proxyResult != PatchProxyResult.class) {
                  return (a_2<Object>) proxyResult;
                }
                return config.buildCall(call);
              }

              public Observable<?> buildObservable(Observable<?> observable, a_2<Object> call) {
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
        .a(
            RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler()))
        .c(config.buildBaseUrl())
        .g(config.buildClient());
  }

  /**
   * Wraps Observable-returning services: each call goes through buildCall, and the adapted
   * Observable goes through buildObservable.
   */
  public static abstract class CustomAdapterFactory extends retrofit2.a_2.a_3 {

    public retrofit2.a_2<?, ?> get(
        @NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull f retrofit) {
      Object result =
          PatchProxy.applyThreeRefs(
              returnType,
              annotations,
              retrofit,
              this,
              CustomAdapterFactory.class,
              "1");
      if (result != PatchProxyResult.class) {
        return (retrofit2.a_2<?, ?>) result;
      }
      // Other return types get null so that a later factory can handle them.
      if (retrofit2.a_2.a_3.getRawType(returnType) != Observable.class) {
        return null;
      }
      // Looked up once per return type. The returned adapter reuses it for every call.
      final retrofit2.a_2<Object, ?> delegate =
          (retrofit2.a_2<Object, ?>) retrofit.f(this, returnType, annotations);
      return new retrofit2.a_2<Object, Object>() {
        @NonNull
        public Object adapt(@NonNull a_2<Object> call) {
          Object proxyResult =
              PatchProxy.applyOneRefs(
                  call,
                  this,
                  getClass(),
                  "1");
          if (proxyResult != PatchProxyResult.class) {
            return proxyResult;
          }
          // The wrapped call is the one adapted, so running the Observable runs the wrapper. The
          // same wrapped call is then passed to buildObservable.
          a_2<Object> call1 = buildCall(call);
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
          // The response type comes from the delegate, so body conversion is unchanged by the
          // wrapping.
          return delegate.responseType();
        }
      };
    }

    public abstract a_2<Object> buildCall(final a_2<Object> call);

    public abstract Observable<?> buildObservable(final Observable<?> observable, final a_2<Object> call);
  }
}
