package com.vallaria.chat.base

/**
 * Base views call attachView, then start, and detachView when destroyed.
 */
interface IBasePresenter {

	/**
	 * 绑定View
	 * @param baseView
	 */
	fun attachView(baseView: IBaseView)

    /**
	 * 解绑定View
	 */
	fun detachView()

    /**
	 * 初始化数据
	 */
	fun start()
}
