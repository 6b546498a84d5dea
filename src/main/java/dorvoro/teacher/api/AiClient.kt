package dorvoro.teacher.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AiClient {
    private val BASE_URL = System.getProperty("teacher.split.url") ?: "https://split-service.example/"

    // OkHttpClient with 60-second timeouts
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS) // Wait up to 60s for connection
        .readTimeout(60, TimeUnit.SECONDS)    // Wait up to 60s for a reply
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Built on first use, then the same service is shared by every caller.
     */
    val service: AiApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AiApiService::class.java)
    }
}
