/*
 * Builds and caches one Retrofit ApiService per base URL. Each service runs on its own
 * OkHttpClient with header and logging interceptors, 30-second timeouts, an RxJava2 call adapter
 * and a Gson converter. The shared instance builds the service for the current companion baseUrl
 * when it is constructed. getApiService returns the cached service for a given or default URL,
 * building it on first request, and createJsonBody logs a JSON string and wraps it as a request
 * body.
 */
package com.vallaria.chat.network

import android.util.Log
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val TAG = "VallariaChat"

class HttpClient {

    private val services = HashMap<String, ApiService>()

    init {
        // Uses baseUrl as it stands at construction; if baseUrl changes later, a no-argument
        // getApiService builds a second entry under the new value.
        initHttp(baseUrl)
    }

    fun initHttp(baseUrl: String) {
        val client = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(LoggingInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)  // 连接超时时间
            .readTimeout(30, TimeUnit.SECONDS)     // 读数据超时时间
            .writeTimeout(30, TimeUnit.SECONDS)    // 写数据超时时间
            .build()
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(ApiService::class.java)
        // Keys compare as exact strings, and calling initHttp again with the same string replaces
        // the cached service.
        services[baseUrl] = service
    }

    /**
     * Only the first argument counts: getApiService() uses baseUrl, and getApiService("a", "b")
     * uses "a".
     */
    fun getApiService(vararg newBaseUrl: String): ApiService {
        val baseUrl: String
        if (newBaseUrl.isNotEmpty()) {
            baseUrl = newBaseUrl[0]
        } else {
            baseUrl = HttpClient.baseUrl
        }
        // Build the service lazily for a base URL that has not been seen yet
        if (services[baseUrl] == null) initHttp(baseUrl)
        return services[baseUrl]!!
    }

    fun createJsonBody(json: String): RequestBody {
        Log.i(TAG, "jsonBody:$json")
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
    }

    companion object {

        /**
         * The backend's address: the system property chat.baseUrl, else the product's URL. Runs and
         * tests point it at the backend replacement on 127.0.0.1.
         */
        @JvmStatic
        var baseUrl: String = System.getProperty("chat.baseUrl") ?: "https://api.chatservice.example"

        @Volatile
        private var instance: HttpClient? = null

        fun getInstance(): HttpClient {
            return instance ?: synchronized(this) {
                instance ?: HttpClient().also { instance = it }
            }
        }

    }


}
