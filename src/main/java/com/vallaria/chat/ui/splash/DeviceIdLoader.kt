/*
 * Picks one device id, then stores it in preferences under device_id and in the app's device info
 * as both deviceId and imei. Finally it calls the activity's onDeviceIdLoaded. An id read through
 * DeviceUtils takes priority, the preferences copy only fills a missing one, and generating a new
 * id is the last resort. An exception in this path instead stores a random UUID the same way
 * before the callback.
 */
package com.vallaria.chat.ui.splash

import android.util.Log
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.helper.DeviceUtils
import com.vallaria.chat.helper.PrefsUtil as SpUtils
import java.util.UUID

/**
 * 设备ID获取任务
 *
 * 读取已保存的设备ID，为空时从 SP 的 device_id 恢复，仍为空则重新生成；出错时使用随机 UUID。
 */
class DeviceIdLoader(private val activity: FastSplashActivity) : Runnable {

    override fun run() {
        try {
            var deviceId: String? = DeviceUtils.readDeviceId(MyApplication.getAppContext())
            val spId = SpUtils.getString(MyApplication.getAppContext(), "device_id", null)
            // Restores from preferences only when the id read through DeviceUtils is null or
            // empty. The restored id is also written back through DeviceUtils.
            if (spId != null && (deviceId == null || deviceId.isEmpty()) && spId != deviceId) {
                DeviceUtils.saveDeviceId(spId, MyApplication.getAppContext())
                deviceId = spId
            }
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = DeviceUtils.generateDeviceId(MyApplication.getAppContext())
            }
            SpUtils.putString(activity, "device_id", deviceId)

            MyApplication.getDeviceInfo().deviceId = deviceId
            MyApplication.getDeviceInfo().imei = deviceId
            Log.e(">>>>>>", deviceId)
        } catch (e: Exception) {
            e.printStackTrace()
            val deviceId = UUID.randomUUID().toString()
            SpUtils.putString(activity, "device_id", deviceId)
            MyApplication.getDeviceInfo().deviceId = deviceId
            MyApplication.getDeviceInfo().imei = deviceId
        }
        activity.onDeviceIdLoaded()
    }
}
