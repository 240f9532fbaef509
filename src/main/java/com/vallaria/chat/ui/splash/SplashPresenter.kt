/*
 * Sends the splash screen's location and imei to the API service. The location reply ends in a
 * LocationSubscriber with no handling here, while the imei reply goes through ConfigSubscriber to
 * the view's showConfig.
 */
package com.vallaria.chat.ui.splash

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.DataManager

/**
 * 启动页 Presenter
 */
class SplashPresenter : BasePresenter<StreamSplashContract.View>(), StreamSplashContract.Presenter {

    /**
     * Starts nothing, because uploads happen only when the view calls them.
     */
    override fun start() {
    }

    override fun uploadLocation(latitude: String, longitude: String, province: String?, city: String?, district: String?) {
        val httpService = DataManager.getApiService()
        httpService.uploadLocation(latitude, longitude, province, city, district)
            .subscribe(LocationSubscriber())
    }

    override fun uploadImei(imei: String) {
        val httpService = DataManager.getApiService()
        httpService.uploadImei(imei)
            .subscribe(ConfigSubscriber(this, this, ApiObserver.POLICY_NONE))
    }
}
