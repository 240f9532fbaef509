/*
 * Static entry points that all return RetrofitHelper.getInstance(), under several names for
 * callers.
 */
package com.vallaria.chat.network

class DataManager {

    companion object {

        @JvmStatic
        fun getRetrofitHelper(): RetrofitHelper = RetrofitHelper.getInstance()

        // The same typed calls, in the forms that the callers use
        @JvmStatic
        fun getApiService(): RetrofitHelper = RetrofitHelper.getInstance()

        @JvmStatic
        fun getInstance(): RetrofitHelper = RetrofitHelper.getInstance()

        val apiService: RetrofitHelper
            @JvmName("apiService") get() = RetrofitHelper.getInstance()

        val instance: RetrofitHelper
            @JvmName("instance") get() = RetrofitHelper.getInstance()
    }
}
