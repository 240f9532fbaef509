/*
 * Runs cache sizing and cache clearing off the main thread and hands results to the settings view
 * through their subscribers. start also listens on RxBus for ClearCacheEvent and passes each one
 * to the view's onCacheCleared. Both cache methods do nothing when the directory is null.
 */
package com.vallaria.chat.ui.setting

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.helper.FileUtils
import com.vallaria.chat.event.ClearCacheEvent
import com.vallaria.chat.event.RxBus
import com.vallaria.chat.ui.setting.SettingContract.SettingPresenter
import com.vallaria.chat.ui.setting.SettingContract.SettingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class SettingPresenterImpl : BasePresenter<SettingView>(), SettingPresenter {

    override fun start() {
        // Bus events are moved to the main thread because the subscriber updates the view.
        RxBus.getDefault()
                .toObservable(ClearCacheEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClearCacheEventSubscriber(this, this))
    }

    override fun calculateCacheSize(cacheDir: File?) {
        cacheDir?.let {
            // Sizing runs on an io thread, and the label is delivered on the main thread where the
            // view is updated.
            Observable.just(it)
                    .map(FileSizeFunction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CacheSizeSubscriber(this, it))
        }
    }

    /**
     * Empties the directory; the mapped value is whether it still exists. ClearCacheSubscriber
     * receives it as a Boolean on the main thread.
     */
    override fun clearCache(cacheDir: File?) {
        cacheDir?.let {
            Observable.just(it)
                    .doOnNext(FileUtils::clearDir)
                    .map(FileExistsFunction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ClearCacheSubscriber(this, it))
        }
    }
}
