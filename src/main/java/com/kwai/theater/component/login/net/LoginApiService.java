/*
 * Retrofit endpoint declaration for the login info call. It sends a POST with no body and emits
 * the wrapped LoginInfoResult response as an RxJava Observable.
 */
package com.kwai.theater.component.login.net;

import com.kwai.theater.component.login.model.LoginInfoResult;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.POST;

public interface LoginApiService {
    @POST("/rest/e/tube/app/user/login/info")
    @NotNull
    Observable<RequestResponse<LoginInfoResult>> getLoginInfo();
}
