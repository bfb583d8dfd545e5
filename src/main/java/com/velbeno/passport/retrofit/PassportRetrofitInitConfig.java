/*
 * Supplies the Retrofit service interface class and config that PassportRetrofitManager builds
 * from.
 */
package com.velbeno.passport.retrofit;

import com.velbeno.retrofit.passport.RetrofitPassportConfig;

public interface PassportRetrofitInitConfig {
    Class<? extends PassportApiRetrofitService> getPassportApiRetrofitService();

    RetrofitPassportConfig getRetrofitConfig();
}
