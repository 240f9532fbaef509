package com.vallaria.chat.helper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer that only needs onNext; errors are printed, the rest is ignored.
 */
open class SimpleObserver<T : Any> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
