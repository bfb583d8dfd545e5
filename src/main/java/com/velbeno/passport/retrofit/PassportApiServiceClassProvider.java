/*
 * Returns one fixed service class, whatever configuration the caller passes in.
 */
package com.velbeno.passport.retrofit;

public final class PassportApiServiceClassProvider {

    public static Class getPassportApiServiceClass(PassportRetrofitInitConfig config) {
        return PassportApiRetrofitService.class;
    }
}
