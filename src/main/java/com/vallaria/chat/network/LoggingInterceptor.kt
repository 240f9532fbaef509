/*
 * Logs method, URL and status after the answer arrives; a request that throws is never logged,
 * since proceed passes the exception on.
 */
package com.vallaria.chat.network

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

private const val TAG = "VallariaChat"

/**
 * Logs each request and its answer code.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.i(TAG, "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
