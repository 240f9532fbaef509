/*
 * Brings presenter wiring and the status overlay to activities built on BaseActivity. initView
 * adds the overlay over the window content, initData creates, attaches and starts the presenter,
 * and onDestroy detaches it. The IBaseView methods show or hide the loading, empty and failed
 * states through one LoadStatusViewHolder and pass each shown view to an open hook.
 */
package com.vallaria.chat.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.vallaria.chat.R
import com.vallaria.chat.widget.loadingview.IStatusView
import com.vallaria.chat.widget.loadingview.LoadStatusViewHolder

abstract class BaseMvpActivity<T : IBasePresenter> : BaseActivity(), IBaseView {

	/**
	 * 获取Presenter
	 */
	protected var mPresenter: T? = null

	/**
	 * The form that the screens and their listeners read.
	 */
	val presenter: T?
		get() = mPresenter

	/**
	 * 加载laoding Holder管理者
	 */
	private lateinit var mHolder: LoadStatusViewHolder

	/**
	 * 自定义的加载页面
	 */
    override val customLoadStatusView: IStatusView?
		get() = null

	/**
	 * 子类实现
	 */
    protected abstract fun createPresenter(): T

	/**
	 * super runs first, so the base setup is done before the overlay is added; mHolder is set only
	 * here, so the set*View methods throw if called before initView.
	 */
	override fun initView() {
		super.initView()
		addStatusView()
	}

    override fun onDestroy() {
		super.onDestroy()
        mPresenter?.detachView()
	}

	/**
	 * Declared as a member extension, so it can be called only from inside this class or its
	 * subclasses.
	 */
	fun Activity.toast(message: CharSequence) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
	}

	/**
	 * 显示长时间Toast
	 *
	 * @param content 内容
	 */
	override fun longToast(content: String) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show()
	}

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The presenter is built and started only after the base initData returns, so that code
        // cannot use mPresenter.
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
        mPresenter?.start()
    }

    /**
	 * 添加Status View
	 */
	private fun addStatusView() {
		/*添加加载View*/
        val layout = findViewById<FrameLayout>(android.R.id.content)
		// The holder is added to the android.R.id.content frame as its last child, so it draws
		// above the views already there.
		mHolder = LoadStatusViewHolder(this)
		customLoadStatusView?.let { mHolder.setCustomStatusView(it) }
		/*设置loadHolder layout params*/
		val view = mHolder.get()
		val params = FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT)
		// Truncated to whole pixels, so the overlay starts below a title bar of that height.
		params.topMargin = titleBarHeight.toInt()//标题栏高度
		view.layoutParams = params
		layout.addView(view)
	}



	override fun shortToast(content: String) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
	}

	/**
	 * 设置加载失败View
	 *
	 * @param failedView 加载失败View
	 */
	protected open fun setLoadFailedView(failedView: View) {
        val imageView = failedView.findViewById<ImageView>(R.id.iv_empty_icon)
        val textView = failedView.findViewById<TextView>(R.id.tv_empty_tips)
		imageView.setImageResource(R.drawable.ic_empty)
		textView.text = getString(R.string.tips_load_fail)
	}

	/**
	 * 设置无数据View
	 *
	 * @param emptyView 无数据View
	 */
    protected open fun setNoDataView(emptyView: View) {

	}

	override fun setNoDataView(isShow: Boolean) {
		if (isShow) {
            val emptyView = mHolder.showEmptyPlaceView()
			setNoDataView(emptyView)
		} else {
			mHolder.hideEmptyPlaceView()
		}
	}

	/**
	 * 显示加载页面
	 * @param isShow 是否显示
	 */
	override fun setLoadingView(isShow: Boolean) {
		if (isShow) {
            val loadingView = mHolder.showLoadingView()
			setLoadingView(loadingView)
		} else {
			mHolder.hideLoadingView()

		}
	}

	protected open fun onClickLoadFailedView() {

	}

	/**
	 * 设置加载View
	 *
	 * @param loadingView 加载View
	 */
	protected open fun setLoadingView(loadingView: View) {

	}

	/**
	 * 显示加载失败View
	 * @param isShow
	 */
	override fun setLoadFailedView(isShow: Boolean) {
		if (isShow) {
            val failedView = mHolder.showEmptyPlaceView()
			setLoadFailedView(failedView)
			// Set on each show, so a tap on the reused placeholder calls onClickLoadFailedView.
			failedView.setOnClickListener { onClickLoadFailedView() }
		} else {
			mHolder.hideEmptyPlaceView()
		}
	}


}
