/*
 * Reads, writes and creates the device id in a private file named device_id. Callers read it first
 * and generate it only when the file is missing.
 */
package com.vallaria.chat.helper

import android.content.Context
import android.provider.Settings
import java.io.File
import java.util.UUID

/**
 * The device id: kept in a file of the app's own storage, so it outlives a clear of the
 * preferences.
 */
object DeviceUtils {

    private fun file(context: Context) = File(context.filesDir, "device_id")

    @JvmStatic
    fun readDeviceId(context: Context): String? {
        val file = file(context)
        // trim drops any stray whitespace or newline. A missing file gives null, the signal to
        // generate an id.
        return if (file.exists()) file.readText().trim() else null
    }

    @JvmStatic
    fun saveDeviceId(deviceId: String, context: Context) {
        // Overwrites any id already stored.
        file(context).writeText(deviceId)
    }

    /**
     * Made from the platform's ANDROID_ID where there is one, else random; saved at once.
     */
    @JvmStatic
    fun generateDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // nameUUIDFromBytes gives the same UUID for the same ANDROID_ID, so an id regenerated
        // after the file is lost matches the old one; the random fallback does not.
        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString()
        else UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
        saveDeviceId(id, context)
        return id
    }
}
