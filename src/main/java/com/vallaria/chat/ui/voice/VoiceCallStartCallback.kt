package com.vallaria.chat.ui.voice

import com.vallaria.chat.helper.PermissionUtils

/**
 * With the microphone allowed the call starts; without it, it ends.
 */
class VoiceCallStartCallback constructor(
    private val activity: SingleVoiceActivityStream
) : PermissionUtils.PermissionCallback {
    override fun onPermissionsGranted() {
        activity.presenter?.startCall()
    }

    override fun onPermissionsDenied(deniedPermissions: List<String>?) {
        activity.presenter?.handleError("")
    }

    override fun onPermissionsPermanentlyDenied(permanentlyDeniedPermissions: List<String>?) {
        activity.presenter?.handleError("")
    }
}
