package com.velbeno.retrofit.passport;

import com.velbeno.retrofit.BaseRetrofitConfig;

import io.reactivex.Scheduler;

/**
 * The config of the passport's API client over Retrofit (PassportRetrofitInitConfig hands it to
 * RetrofitManager.create): the passport server's base URL and the scheduler its requests run on.
 */
public abstract class RetrofitPassportConfig extends BaseRetrofitConfig {

  public RetrofitPassportConfig(Scheduler scheduler) {
    super(scheduler);
  }
}
