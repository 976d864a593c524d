/*
 * Builds Retrofit clients for the backend at Constants.END_POINT with RxJava2 call adaptation and
 * Gson parsing, either as PalaoApi or as any interface passed in. Every call builds a fresh
 * Retrofit and OkHttpClient, so nothing is cached between calls.
 */
package me.mivalix.palao_android.service

import me.mivalix.palao_android.Constants

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PalaoApiService {
    companion object {
        /** Creation **/
        fun createService(): PalaoApi {
            return Retrofit.Builder()
                    .baseUrl(Constants.END_POINT)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builderHttpClient()).build().create(PalaoApi::class.java)
        }

        /**
         * Generic variant: any Retrofit interface gets the same base URL, adapter and converter,
         * and its relative paths also resolve against END_POINT.
         */
        fun <S> createService(serviceClass: Class<S>): S {
            return Retrofit.Builder()
                    .baseUrl(Constants.END_POINT)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builderHttpClient()).build().create(serviceClass)
        }

        /** Http Client Settings **/
        private fun builderHttpClient(): OkHttpClient = OkHttpClient.Builder().build()
    }
}
