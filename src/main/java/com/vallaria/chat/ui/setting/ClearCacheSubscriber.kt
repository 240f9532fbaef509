package com.vallaria.chat.ui.setting

import com.vallaria.chat.helper.SimpleObserver
import java.io.File

/**
 * 清除缓存订阅者
 */
class ClearCacheSubscriber internal constructor(private val presenter: SettingPresenterImpl,
                                                private val file: File) : SimpleObserver<Any>() {
    /**
     * The cast holds because the upstream map step is FileExistsFunction, which returns Boolean.
     */
    override fun onNext(exists: Any) {
        onClearCompleted(exists as Boolean)
    }

    /**
     * Shows "0KB" and the success toast for either value of isClear.
     */
    fun onClearCompleted(isClear: Boolean) {
        presenter.view?.showCacheSize("0KB")
        presenter.view?.onClearCacheSuccess()
    }

}
