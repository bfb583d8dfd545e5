/*
 * Supplies a Retrofit instance for building HTTP service interfaces.
 */
package com.kwai.kop.services

import retrofit2.Retrofit

interface IKopRequestService {

    fun getRetrofit(): Retrofit
}
