/*
 * Lets RxJava subscribers override just the callbacks they need; the default onError prints the
 * stack trace, so an unhandled failure ends the stream without a crash.
 */
package com.vallaria.chat.helper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer whose callbacks all default to doing nothing; subclasses override what they need.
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
