/*
 * Copies the value of a Timeout annotation into the connect, read and write timeout fields of the
 * OkHttpClient that backs a Retrofit instance, using reflection on its private fields. The client
 * is changed in place, so later calls through that Retrofit instance also see the new timeouts.
 */
package com.velbeno.networking.utils;

import com.velbeno.networking.request.annotations.Timeout;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * @hide
 */

public class OKHttpUtils {

  public static void switchTimeout(Annotation[] annotations, Retrofit retrofit) {
    if (annotations == null || retrofit == null) {
      return;
    }
    Timeout tm = null;
    try {
      for (Annotation annotation : annotations) {
        if (annotation.annotationType() == Timeout.class) {
          tm = (Timeout) annotation;
          break;
        }
      }
      // Without a Timeout annotation the client is left unchanged.
      if (tm == null) return;
      int currentTimeout = tm.timeout();
      Object callFactory = retrofit.callFactory();//this is httpclient
      // A call factory that is not an OkHttpClient throws ClassCastException here, which the catch
      // below absorbs.
      OkHttpClient httpClient = (OkHttpClient) callFactory;
      Field field = OkHttpClient.class.getDeclaredField("connectTimeout");//connection timeout
      field.setAccessible(true);
      field.setInt(httpClient, currentTimeout);
      field = OkHttpClient.class.getDeclaredField("readTimeout");//read timeout
      field.setAccessible(true);
      field.setInt(httpClient, currentTimeout);
      field = OkHttpClient.class.getDeclaredField("writeTimeout");//write timeout
      field.setAccessible(true);
      field.setInt(httpClient, currentTimeout);
    } catch (Exception ignored) {
      // Any failure is only printed, so fields already set keep their new value.
      ignored.printStackTrace();
    }
  }

}
