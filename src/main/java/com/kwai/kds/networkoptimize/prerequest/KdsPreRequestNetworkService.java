package com.kwai.kds.networkoptimize.prerequest;

import com.kwai.kds.networkoptimize.KdsRequestConfig;
import com.velbeno.retrofit.model.Response;

import io.reactivex.Observable;

/** The host's API client, which sends a page's request ahead of the page (the body as text). */
public interface KdsPreRequestNetworkService {

    Observable<Response<String>> request(KdsRequestConfig<?> requestConfig);
}
