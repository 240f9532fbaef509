/*
 * Decides where the splash goes once permissions are resolved. When they are granted, it opens the
 * main screen for a logged-in user or registration otherwise, and finishes the splash in both
 * cases.
 */
package com.vallaria.chat.ui.splash

import com.vallaria.chat.R
import com.vallaria.chat.app.UserData
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.helper.PermissionUtils
import com.vallaria.chat.ui.main.MainActivity
import com.vallaria.chat.ui.register.RegisterActivityStream

/**
 * 权限请求回调
 */
class SplashPermissionListener(private val activity: FastSplashActivity) : PermissionUtils.PermissionCallback {

    override fun onPermissionsGranted() {
        if (UserData.isLoggedIn()) {
            MainActivity.start(activity)
            activity.finish()
        } else {
            RegisterActivityStream.start(activity)
            activity.finish()
        }
    }

    /**
     * Only a tip is shown and the splash stays open. A permanent denial, by contrast, closes it
     * without opening anything.
     */
    override fun onPermissionsDenied(deniedPermissions: List<String>?) {
        GenderHelper.showToast(activity, activity.getString(R.string.splash_permission_tips))
    }

    override fun onPermissionsPermanentlyDenied(permanentlyDeniedPermissions: List<String>?) {
        activity.finish()
    }
}
