/*
 * Pairs a splash view that receives the imei upload result with a presenter that uploads location
 * and imei. Province, city and district may be null.
 */
package com.vallaria.chat.ui.splash

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.network.BaseBean

interface StreamSplashContract {
    interface View : IBaseView {
        /** 处理上传 imei 后返回的数据 */
        fun showConfig(config: BaseBean)
    }

    interface Presenter : IBasePresenter {
        fun uploadLocation(latitude: String, longitude: String, province: String?, city: String?, district: String?)
        fun uploadImei(imei: String)
    }
}
