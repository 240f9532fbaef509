/*
 * Provides the date patterns. Locale.US keeps the digits ASCII whatever the device language.
 */
package com.vallaria.chat.helper

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date formats the screens share. A new formatter each call, as SimpleDateFormat is not
 * thread-safe.
 */
object DateFormatUtil {

    /**
     * The server's time stamps, such as the VIP end time.
     */
    @JvmStatic
    fun parseFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * A day as shown to the user.
     */
    @JvmStatic
    fun displayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * A day as sent to the server, such as a birthday.
     */
    @JvmStatic
    fun dateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Does the same as dateFormat.
     */
    @JvmStatic
    fun getDateFormat() = dateFormat()
}
