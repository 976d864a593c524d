/*
 * Builds a DownloadFileApi whose base URL is the constructor's url, wiring in a fresh default
 * OkHttp client on every createService call.
 */
package me.mivalix.palao_android.service

import java.io.File

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DownloadFileApiService(private val url:String) {
    /** Creation **/
    fun createService(): DownloadFileApi {
        return Retrofit.Builder()
                .baseUrl(this.url + File.separator)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builderHttpClient()).build().create(DownloadFileApi::class.java)
    }

    /** Http Client Settings **/
    private fun builderHttpClient(): OkHttpClient = OkHttpClient.Builder().build()
}
