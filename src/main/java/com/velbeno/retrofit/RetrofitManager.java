package com.velbeno.retrofit;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velbeno.retrofit.model.KwaiException;
import com.velbeno.retrofit.model.Response;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a module's API service from its BaseRetrofitConfig. A method that returns
 * Observable&lt;Response&lt;T&gt;&gt; runs its request on the config's scheduler and emits the body parsed
 * to T with its raw JSON; an answer whose "result" is not 1 is a KwaiException, an HTTP error an
 * HttpException.
 */
public final class RetrofitManager {

  private static final Gson GSON = new Gson();

  private RetrofitManager() {
  }

  public static <T> T create(@NonNull BaseRetrofitConfig config, @NonNull Class<T> service) {
    OkHttpClient.Builder client = new OkHttpClient.Builder();
    Interceptor loggingInterceptor = config.getLoggingInterceptor();
    if (loggingInterceptor != null) {
      client.addInterceptor(loggingInterceptor);
    }
    return new Retrofit.Builder()
        .baseUrl(config.buildBaseUrl())
        .client(client.build())
        .addCallAdapterFactory(new ResponseCallAdapterFactory(config.getScheduler()))
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(service);
  }

  static Response<Object> toResponse(retrofit2.Response<JsonElement> httpResponse, Type bodyType)
      throws Exception {
    if (!httpResponse.isSuccessful()) {
      throw new HttpException(httpResponse);
    }
    JsonElement json = httpResponse.body();
    int result = 1;
    String message = null;
    if (json != null && json.isJsonObject()) {
      JsonObject object = json.getAsJsonObject();
      if (object.has("result") && object.get("result").isJsonPrimitive()) {
        result = object.get("result").getAsInt();
      }
      if (object.has("error_msg") && object.get("error_msg").isJsonPrimitive()) {
        message = object.get("error_msg").getAsString();
      } else if (object.has("message") && object.get("message").isJsonPrimitive()) {
        message = object.get("message").getAsString();
      }
    }
    Object body = json == null ? null : GSON.fromJson(json, bodyType);
    Response<Object> response = new Response<>(body, json, result, message, httpResponse.raw());
    if (result != 1) {
      throw new KwaiException(response);
    }
    return response;
  }

  private static final class ResponseCallAdapterFactory extends CallAdapter.Factory {

    private final Scheduler mScheduler;

    ResponseCallAdapterFactory(Scheduler scheduler) {
      mScheduler = scheduler;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
      if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
        return null;
      }
      Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
      if (getRawType(responseType) != Response.class || !(responseType instanceof ParameterizedType)) {
        return null;
      }
      final Type bodyType = getParameterUpperBound(0, (ParameterizedType) responseType);
      return new CallAdapter<JsonElement, Observable<Response<Object>>>() {
        @Override
        public Type responseType() {
          return JsonElement.class;
        }

        @Override
        public Observable<Response<Object>> adapt(Call<JsonElement> call) {
          Observable<Response<Object>> observable =
              Observable.fromCallable(() -> toResponse(call.clone().execute(), bodyType));
          return mScheduler == null ? observable : observable.subscribeOn(mScheduler);
        }
      };
    }
  }
}
