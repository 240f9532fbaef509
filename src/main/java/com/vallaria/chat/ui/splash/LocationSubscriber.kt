package com.vallaria.chat.ui.splash

import com.vallaria.chat.helper.SimpleObserver
import com.vallaria.chat.network.BaseBean

/**
 * 上传位置后的订阅者
 */
class LocationSubscriber : SimpleObserver<BaseBean>()
