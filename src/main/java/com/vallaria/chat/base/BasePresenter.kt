/*
 * Holds the bound view and the Rx subscriptions of one presenter, and clears both on detach.
 */
package com.vallaria.chat.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : IBaseView> : IBasePresenter {

	/**
	 * 持有View的引用
	 */
	@get:JvmName("viewRef")
	var view: T? = null;
	private val mDisposables = CompositeDisposable()


	private fun releaseDisposables() {
		mDisposables.dispose()
	}

	override fun attachView(baseView: IBaseView) {
        this.view = baseView as T;
	}


    /**
	 * 添加Rx订阅
	 * @param disposable
	 */
	fun addDisposable(disposable: Disposable) {
		mDisposables.add(disposable)
	}


	override fun detachView() {
		this.view = null;
		// A disposed CompositeDisposable disposes anything added later, so this presenter cannot
		// subscribe again.
		releaseDisposables()
	}

	/**
	 * The form of `view` that the subscribers call.
	 */
	fun getView(): T? = view

	override fun start() {

	}
}
