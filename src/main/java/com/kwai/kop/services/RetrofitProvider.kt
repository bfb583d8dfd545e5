/*
 * Supplies a Retrofit instance from the host app.
 */
package com.kwai.kop.services

import retrofit2.Retrofit

interface RetrofitProvider {

    fun getRetrofit(): Retrofit
}
