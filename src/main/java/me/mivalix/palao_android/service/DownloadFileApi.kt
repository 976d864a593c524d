/*
 * Declares a Retrofit call that downloads any relative or absolute URL as a raw body, streamed
 * rather than buffered.
 */
package me.mivalix.palao_android.service

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadFileApi {
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>
}
