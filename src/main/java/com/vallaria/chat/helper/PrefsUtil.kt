/*
 * Wraps one private SharedPreferences file behind static typed accessors. Each put opens its own
 * editor and applies it, so the value can be read at once while the disk write happens in the
 * background. Getters return defValue for an absent key.
 */
package com.vallaria.chat.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed access to the app's one preference file.
 */
object PrefsUtil {

    private const val FILE_NAME = "vallaria_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    /**
     * A null value removes the key, so a later getString returns defValue.
     */
    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun putFloat(context: Context, key: String, value: Float) = prefs(context).edit().putFloat(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(context: Context, key: String, defValue: String?): String? = prefs(context).getString(key, defValue)

    /**
     * If the key was stored with another type, the getter throws ClassCastException instead of
     * returning defValue.
     */
    @JvmStatic
    fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    @JvmStatic
    fun getLong(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    @JvmStatic
    fun getFloat(context: Context, key: String, defValue: Float): Float = prefs(context).getFloat(key, defValue)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean = prefs(context).getBoolean(key, defValue)

    /**
     * Removes every key in the file at once.
     */
    @JvmStatic
    fun clear(context: Context) = prefs(context).edit().clear().apply()
}
