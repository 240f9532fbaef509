package com.vallaria.chat.base

import g.b.c.b_2
import g.b.c.c_2

open class BasePresenter<T : IBaseView> : IBasePresenter {

	/**
	 * 持有View的引用
	 */
	var view: T? = null;
	private val mDisposables = b_2()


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
	fun addDisposable(disposable: c_2) {
		mDisposables.b(disposable)
	}


	/**
	 * View is cleared first; after this, view stays null until attachView runs again.
	 */
	override fun detachView() {
		this.view = null;
		releaseDisposables()
	}

	override fun start() {

	}
}
