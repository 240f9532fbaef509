/*
 * Runs one runtime-permission request at a time. request keeps only the permissions not yet
 * granted. If none is missing, the callback is told at once; otherwise it is parked in pending and
 * the system dialog opens under REQUEST_CODE. The activity must forward its result to
 * onRequestPermissionsResult, which clears pending and sorts the answer into granted, permanently
 * denied or denied. The Callback overload wraps the simpler interface around the same flow.
 */
package com.vallaria.chat.helper

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Runtime permissions: asks for the ones not yet granted and reports the answer to a callback.
 * The activity hands its onRequestPermissionsResult to [onRequestPermissionsResult].
 */
object PermissionUtils {

    interface PermissionCallback {
        fun onPermissionsGranted()

        fun onPermissionsDenied(deniedPermissions: List<String>?)

        /**
         * Denied with "don't ask again": the system will not show the request any more.
         */
        fun onPermissionsPermanentlyDenied(permanentlyDeniedPermissions: List<String>?)
    }

    interface Callback {
        fun onGranted()

        fun onDenied(permissions: List<String>?)

        /**
         * The permissions that were refused before, told just before they are asked for again.
         */
        fun onRationale(permissions: List<String>?)
    }

    private const val REQUEST_CODE = 0x5E1
    /**
     * Shared by every activity: a second request before the first answer replaces this callback,
     * and the first one is then never told.
     */
    private var pending: PermissionCallback? = null

    @JvmStatic
    fun request(activity: Activity, permissions: Array<String>, callback: PermissionCallback) {
        // Granted permissions stay out of the dialog, so the result arrays hold only the missing
        // ones.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted()
            return
        }
        pending = callback
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }

    @JvmStatic
    fun request(activity: Activity, permissions: Array<String>, callback: Callback) {
        // Evaluated before the dialog opens; on a first request this is false for every
        // permission, so onRationale is not called.
        val rationale = permissions.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (rationale.isNotEmpty()) {
            callback.onRationale(rationale)
        }
        request(activity, permissions, object : PermissionCallback {
            override fun onPermissionsGranted() = callback.onGranted()

            override fun onPermissionsDenied(deniedPermissions: List<String>?) = callback.onDenied(deniedPermissions)

            // Callback users get permanent denials through onDenied too, with no way to tell the
            // two apart.
            override fun onPermissionsPermanentlyDenied(permanentlyDeniedPermissions: List<String>?) =
                callback.onDenied(permanentlyDeniedPermissions)
        })
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = pending
        // A result with another code, or one that arrives with nothing pending, is ignored, and
        // pending is left as it is.
        if (requestCode != REQUEST_CODE || callback == null) {
            return
        }
        pending = null
        // An index with no grant result counts as denied.
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        val permanent = denied.filter { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        when {
            denied.isEmpty() -> callback.onPermissionsGranted()
            // Permanent denial wins. If CAMERA is refused for good and LOCATION is refused once,
            // only [CAMERA] is reported and LOCATION is not.
            permanent.isNotEmpty() -> callback.onPermissionsPermanentlyDenied(permanent)
            else -> callback.onPermissionsDenied(denied)
        }
    }
}
