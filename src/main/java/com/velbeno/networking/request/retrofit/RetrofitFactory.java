/*
 * Builds Retrofit builders and OkHttp clients from a RetrofitConfig. newBuilder puts a
 * CustomAdapterFactory ahead of the RxJava2 adapter factory. Each Observable-returning service
 * method is therefore adapted by the RxJava2 adapter, with the config wrapping the call before
 * that step and the Observable after it. newClient builds the client separately and limits its
 * dispatcher when requests run on the networking scheduler.
 */
package com.velbeno.networking.request.retrofit;

import com.kwai.theater.component.base.async.KwaiSchedulers;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.networking.utils.OKHttpUtils;
import com.velbeno.retrofit.RetrofitConfig;

import connection.ConnectionWaiter;

import gsonconverter.GsonConverterModifier;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jsonconverter.JsonConverter;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpPriorityHook;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitFactory {
  /**
   * Call adapter factory that takes only Observable return types; subclasses supply the hook that
   * rewrites the call before adaptation and the one that rewrites the Observable after it.
   */
  public static abstract class CustomAdapterFactory extends CallAdapter.Factory {

    public abstract Observable<?> buildObservable(Observable<?> originObservable, ConnectionWaiter<Object> nativeCall, Annotation[] annotations);

    public abstract ConnectionWaiter<Object> buildCall(ConnectionWaiter<Object> call);

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public CallAdapter<?, ?> get(
          Type type, Annotation[] annotations, final Retrofit retrofit) {
      // Every PatchProxy call in this file follows one rule: any result other than
      // PatchProxyResult.class is returned in place of the method body.
      Object proxyResult = PatchProxy.applyThreeRefs(type, annotations, retrofit, this, CustomAdapterFactory.class, "1");
      if (proxyResult != PatchProxyResult.class) {
        return (CallAdapter<?, ?>) proxyResult;
      }
      // Check if raw type of response type is Observable. If not, give the job to next factory.
      if (getRawType(type) != Observable.class) {
        // Returning null tells Retrofit this factory declines the type, so other return types fall
        // through to the factories registered after it.
        return null;
      }

      // Get the next call adapter able to handle this type.
      final CallAdapter<?, ?> delegate = retrofit.nextCallAdapter(this, type, annotations);

      return new CallAdapter<Object, Object>() {
        @Override
        public Type responseType() {
          Object proxyResult = PatchProxy.apply(this, getClass(), "2");
          if (proxyResult != PatchProxyResult.class) {
            return (Type) proxyResult;
          }
          return delegate.responseType();
        }

        @Override
        public Object adapt(ConnectionWaiter<Object> call) {
          Object proxyResult = PatchProxy.applyOneRefs(call, this, getClass(), "1");
          if (proxyResult != PatchProxyResult.class) {
            return proxyResult;
          }
          // Runs on each adapt call, before the call is wrapped and delegated, so the timeout
          // choice is made from this method's annotations.
          OKHttpUtils.switchTimeout(annotations, retrofit);

          call = buildCall(call);

          // The delegate was found for an Observable type, so its result is cast to Observable; it
          // adapts the wrapped call, not the original.
          Observable result = (Observable) ((CallAdapter) delegate).adapt(call);

          return buildObservable(result, call, annotations);
        }

      };
    }
  }

  public static Retrofit.Builder newBuilder(final RetrofitConfig config) {
    Object proxyResult = PatchProxy.applyOneRefs(config, null, RetrofitFactory.class, "2");
    if (proxyResult != PatchProxyResult.class) {
      return (Retrofit.Builder) proxyResult;
    }
    // Retrofit asks factories in registration order, so JsonConverter gets the first chance at
    // each type before the Gson one. The custom adapter factory is asked before
    // RxJava2CallAdapterFactory and reaches it through nextCallAdapter.
    return new Retrofit.Builder()
        .addConverterFactory(JsonConverter.create())
        .addConverterFactory(GsonConverterModifier.create(config.buildGson()))
        .addCallAdapterFactory(new CustomAdapterFactory() {
          @Override
          public ConnectionWaiter<Object> buildCall(ConnectionWaiter<Object> call) {
            Object proxyResult = PatchProxy.applyOneRefs(call, this, getClass(), "1");
            if (proxyResult != PatchProxyResult.class) {
              return (ConnectionWaiter<Object>) proxyResult;
            }
            return config.buildCall(call);
          }

          @Override
          public Observable<?> buildObservable(Observable<?> originObservable, ConnectionWaiter<Object> nativeCall, Annotation[] annotations) {
            Object proxyResult = PatchProxy.applyThreeRefs(originObservable, nativeCall, annotations, this, getClass(), "2");
            if (proxyResult != PatchProxyResult.class) {
              return (Observable<?>) proxyResult;
            }
            return config.buildObservable(originObservable, nativeCall, annotations);
          }
        })
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler()))
        .baseUrl(config.buildBaseUrl())
        .g(config.buildClient());
  }

  public static OkHttpClient newClient(RetrofitConfig config) {
    Object proxyResult = PatchProxy.applyOneRefs(config, null, RetrofitFactory.class, "1");
    if (proxyResult != PatchProxyResult.class) {
      return (OkHttpClient) proxyResult;
    }
    OkHttpClient client = config.buildClient();
    // Only a config whose execute scheduler is the shared NETWORKING scheduler gets the priority
    // hook and the request cap; other clients are returned as built.
    boolean shouldLimit = config.getExecuteScheduler() == KwaiSchedulers.NETWORKING;

    if (shouldLimit) {
      OkHttpPriorityHook.hook(client);
      // With setMaxRequests(4), at most four calls on this dispatcher run at once; a fifth waits
      // in the dispatcher queue until one finishes.
      client.dispatcher().setMaxRequests(4);
    }

    return client;
  }
}
