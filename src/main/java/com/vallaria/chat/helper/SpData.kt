/*
 * Holds two message settings in a lazily created singleton and writes each assignment straight to
 * preferences through PrefsUtil. Creating the instance reads the stored values, defaulting to
 * false and -1.
 */
package com.vallaria.chat.helper

import com.vallaria.chat.app.MyApplication

class SpData {

    companion object {
        const val KEY_MESSAGE_CLOSE = "messageClose"
        const val KEY_MESSAGE_NUM = "messageNum"

        @Volatile
        private var INSTANCE: SpData? = null

        @JvmStatic
        fun getInstance(): SpData {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SpData().also { INSTANCE = it }
            }
        }

    }

    var messageclose: Boolean = false
        // 状态
        set(value) {
            field = value
            PrefsUtil.putBoolean(MyApplication.context, KEY_MESSAGE_CLOSE, field)
        }

    var messageNum: Int = -1
        // 状态
        set(value) {
            field = value
            PrefsUtil.putInt(MyApplication.context, KEY_MESSAGE_NUM, field)
        }

    // 初始化的时候获取sp的值
    init {
        // These assignments go through the setters, so each loaded value is written back to
        // preferences once.
        messageclose = PrefsUtil.getBoolean(MyApplication.context, KEY_MESSAGE_CLOSE, false)
        messageNum = PrefsUtil.getInt(MyApplication.context, KEY_MESSAGE_NUM, -1)
    }

    // 清除 APP 中的所有数据
    fun clear() {
        // Only stored preferences are cleared; the in-memory fields keep their current values.
        PrefsUtil.clear(MyApplication.context)
    }

}
