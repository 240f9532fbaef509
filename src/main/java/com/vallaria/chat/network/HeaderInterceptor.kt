/*
 * Adds the token header to each request. Before login, when the token is null or empty, the
 * request goes out unchanged. header replaces any token the request already had.
 */
package com.vallaria.chat.network

import com.vallaria.chat.app.UserData
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the caller: the logged-in user's token goes with every request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = UserData.getInstance().token
        val request = chain.request().newBuilder()
        if (!token.isNullOrEmpty()) request.header("token", token)
        return chain.proceed(request.build())
    }
}
