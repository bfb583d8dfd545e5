package com.kwai.kop.services

import retrofit2.o_2

interface RetrofitProvider {

    /**
     * Supplies the Retrofit instance that requests are built from.
     */
    fun getRetrofit(): o_2
}
