/*
 * Declares the Retrofit endpoint that saves the user's preference choices. It is a POST whose body
 * carries the list of UserPreferenceSaveParam under the name userPreferenceParam, and the reply
 * arrives as an RxJava Observable of RequestResponse wrapping TubePreferencePopupSaveResult.
 */
package com.kwai.theater.component.home.request;

import com.kwai.theater.component.base.popup.model.UserPreferenceSaveParam;
import com.kwai.theater.component.home.popup.model.TubePreferencePopupSaveResult;
import com.kwai.theater.framework.network.retrofit.base.Json;
import com.kwai.theater.framework.network.retrofit.core.RequestResponse;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApiService {

    // 保存偏好
    @POST("/rest/e/tube/app/user/preference/save")
    @NotNull
    Observable<RequestResponse<TubePreferencePopupSaveResult>> savePreference(
            @Body @Json("userPreferenceParam") @NotNull List<UserPreferenceSaveParam> struct);
}
