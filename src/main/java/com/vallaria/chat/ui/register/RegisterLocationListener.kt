/*
 * Receives the address that LocationHelper finds during registration. It logs the address, hides
 * the register screen's loading dialog and passes the address on to that screen.
 */
package com.vallaria.chat.ui.register

import android.location.Address
import android.util.Log
import com.vallaria.chat.helper.LocationHelper

/**
 * Log tag used by this listener.
 */
private const val TAG = "VallariaChat"

class RegisterLocationListener internal constructor(private val stream: RegisterActivityStream) : LocationHelper.LocationListener {

    override fun onLocationFound(address: Address) {
        Log.i(TAG, "获取地理位置成功$address")
        stream.showLoadingDialog(false)
        // The loading dialog is hidden before the address is passed on.
        stream.onParseLocationSuccess(address)
    }
}
