/*
 * Handles the camera permission result. A grant notifies AppInitializer and then has the activity
 * choose a picture with argument 1, while a denial shows a toast.
 */
package com.vallaria.chat.ui.me.edit

import com.vallaria.chat.R
import com.vallaria.chat.core.AppInitializer
import com.vallaria.chat.helper.GenderHelper
import com.vallaria.chat.helper.PermissionUtils

class CameraPermissionListener(
    private val activity: EditUserInfoActivityStream
) : PermissionUtils.Callback {
    override fun onGranted() {
        AppInitializer.onCameraPermissionGranted()
        activity.callChoosePicture(1)
    }

    override fun onDenied(permissions: List<String>?) {
        GenderHelper.showToast(activity, activity.getString(R.string.publish_tips_set_camera_permission))
    }

    /**
     * A rationale request is ignored.
     */
    override fun onRationale(permissions: List<String>?) {}
}
