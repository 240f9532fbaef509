/*
 * Defines the settings presenter's cache operations and the view callbacks that report size and
 * clear results; SettingPresenterImpl ignores null directories.
 */
package com.vallaria.chat.ui.setting

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import java.io.File

class SettingContract {

    interface SettingPresenter : IBasePresenter {

        fun calculateCacheSize(cacheDir: File?)

        fun clearCache(cacheDir: File?)
    }

    interface SettingView : IBaseView {

        fun showCacheSize(cacheSize: String)

        fun onCacheCleared()

        fun onClearCacheSuccess()
    }
}
