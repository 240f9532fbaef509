/*
 * Receives the answer to a permission request and decides whether a voice call goes ahead, acting
 * through the presenter of the SingleVoiceActivityStream it was built with.
 */
package com.vallaria.chat.ui.voice

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import com.vallaria.chat.helper.PermissionUtils

/**
 * With the microphone allowed the call starts, whatever the answer for storage (which newer
 * systems no longer grant); without it, it ends.
 */
class VoiceCallStartCallback constructor(
    private val activity: SingleVoiceActivityStream
) : PermissionUtils.PermissionCallback {
    override fun onPermissionsGranted() {
        activity.presenter?.startCall()
    }

    override fun onPermissionsDenied(deniedPermissions: List<String>?) {
        startIfMicrophoneAllowed()
    }

    override fun onPermissionsPermanentlyDenied(permanentlyDeniedPermissions: List<String>?) {
        startIfMicrophoneAllowed()
    }

    /**
     * Looks only at the microphone, and at the moment of the answer, so a partial denial still
     * starts the call while RECORD_AUDIO is held; a null presenter makes either branch do nothing.
     */
    private fun startIfMicrophoneAllowed() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            activity.presenter?.startCall()
        } else {
            activity.presenter?.handleError("")
        }
    }
}
