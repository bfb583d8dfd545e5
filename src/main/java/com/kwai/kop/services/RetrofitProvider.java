/*
 * Supplies a non-null o_2 instance from the retrofit2 package to callers.
 */
package com.kwai.kop.services;

import org.jetbrains.annotations.NotNull;

import retrofit2.o_2;

public interface RetrofitProvider {
  @NotNull
  o_2 getRetrofit();
}
