package com.vallaria.chat.network

class DataManager {

    companion object {

        @JvmStatic
        fun getRetrofitHelper(): RetrofitHelper = RetrofitHelper.getInstance()
    }
}
