/*
 * Receives the size label made by FileSizeFunction and shows it on the settings view, if one is
 * attached.
 */
package com.vallaria.chat.ui.setting

import com.vallaria.chat.helper.SimpleObserver
import java.io.File

/**
 * 缓存大小订阅者
 */
class CacheSizeSubscriber internal constructor(private val presenter: SettingPresenterImpl,
                                               private val file: File) : SimpleObserver<String>() {

    override fun onNext(cacheSize: String) {
        presenter.view?.showCacheSize(cacheSize)
    }

}
