package com.vallaria.chat.network

import f.i.a.k_2
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and its answer code.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        k_2.c("${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
