package com.vallaria.chat.app

import android.content.Context

/**
 * Facts about the installed app.
 */
object AppUtils {

    /**
     * The manifest's versionCode.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
