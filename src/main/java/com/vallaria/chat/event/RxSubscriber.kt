/*
 * Base class for bus observers that are tied to a presenter. Each subscription's Disposable goes
 * to the presenter, which ends it.
 */
package com.vallaria.chat.event

import android.util.Log
import com.vallaria.chat.base.BasePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

private const val TAG = "VallariaChat"

/**
 * An observer of bus events that lives as long as its presenter's view: the subscription is added
 * to the presenter, so detachView ends it.
 */
abstract class RxSubscriber<T>(private val presenter: BasePresenter<*>) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    /**
     * Under RxJava's rules, no events arrive after onError, so a failure ends this subscription
     * after being logged.
     */
    override fun onError(e: Throwable) {
        Log.e(TAG, "RxSubscriber: $e")
    }

    override fun onComplete() {
    }
}
