package com.vallaria.chat.event

import com.vallaria.chat.base.BasePresenter
import f.i.a.k_2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An observer of bus events that lives as long as its presenter's view: the subscription is added
 * to the presenter, so detachView ends it.
 */
abstract class RxSubscriber<T>(private val presenter: BasePresenter<*>) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    override fun onError(e: Throwable) {
        k_2.e("RxSubscriber: $e")
    }

    override fun onComplete() {
    }
}
