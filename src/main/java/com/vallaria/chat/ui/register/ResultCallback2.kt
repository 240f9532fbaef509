package com.vallaria.chat.ui.register

import android.location.Address
import com.vallaria.chat.helper.LocationHelper
import f.i.a.k_2

class ResultCallback2 internal constructor(private val stream: RegisterActivityStream) : LocationHelper.LocationListener {

    override fun onLocationFound(address: Address) {
        k_2.c("获取地理位置成功$address")
        stream.showLoadingDialog(false)
        // The loading dialog is hidden before the address is passed on.
        RegisterActivityStream.callOnParseLocationSuccess(stream, address)
    }
}
