/*
 * Runs the start-up steps in order. DeviceIdLoader is posted to the UI thread, and once it reports
 * back through onDeviceIdLoaded, the device and any stored location go to the presenter. The
 * location permissions are requested last.
 */
package com.vallaria.chat.ui.splash

import android.Manifest
import android.os.Bundle
import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.app.UserData
import com.vallaria.chat.base.BaseMvpActivity
import com.vallaria.chat.helper.PermissionUtils
import com.vallaria.chat.network.BaseBean

/**
 * The launcher: loads the device id, reports the device and the last known location, then asks
 * for the permissions; SplashPermissionListener opens main or register.
 */
class FastSplashActivity : BaseMvpActivity<SplashPresenter>(), StreamSplashContract.View {

    companion object {
        /**
         * Fine and coarse location are asked for together.
         */
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override val layoutId: Int
        get() = R.layout.activity_splash

    override fun createPresenter(): SplashPresenter {
        return SplashPresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Posting to the decor view runs the loader on the UI thread after initData has returned,
        // not inside it.
        window.decorView.post(DeviceIdLoader(this))
    }

    /**
     * The step after the device id is known.
     */
    fun onDeviceIdLoaded() {
        presenter?.uploadImei(MyApplication.getDeviceInfo().imei ?: "")
        val user = UserData.getInstance()
        val latitude = user.latitude
        val longitude = user.longitude
        // The location is uploaded only when both latitude and longitude are stored.
        if (latitude != null && longitude != null) {
            presenter?.uploadLocation(latitude, longitude, user.province, user.city, user.district)
        }
        // The permission request comes last, so both uploads have started before
        // SplashPermissionListener moves on.
        PermissionUtils.request(this, PERMISSIONS, SplashPermissionListener(this))
    }

    override fun showConfig(config: BaseBean) {
    }
}
