/*
 * Gives fragment screens a presenter life cycle and an overlay for loading, empty and failed
 * states. The context is stored on attach. The inflated layout is wrapped in a frame with a
 * full-size status view on top. Once the activity exists, the hooks run and a new presenter is
 * attached and started. The IBaseView methods switch the overlay through one LoadStatusViewHolder,
 * and the presenter is detached along with the view.
 */
package com.vallaria.chat.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.vallaria.chat.R
import com.vallaria.chat.widget.loadingview.IStatusView
import com.vallaria.chat.widget.loadingview.LoadStatusViewHolder

abstract class BaseFragment<T : IBasePresenter> : Fragment(), IBaseView {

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
     * Set in onAttach, which runs before onCreateView; because it is lateinit, reading it before
     * attach throws.
     */
    lateinit var mContext: Context

	/**
	 * 自定义的加载页面
	 */
	protected val customLoadStatusView: IStatusView?
		get() = null


	/**
	 * 获取当前视图Id
	 */
	protected abstract val layoutId: Int

	/**
	 * 返回标题栏高度
	 *
	 * @return 返回0,即标题栏高度为0dp
	 */
	protected open val titleBarHeight: Float
		get() = 0f

	/**
	 * 子类实现
	 */
    protected abstract fun createPresenter(): T



    /**
     * Views and listeners are set up before the presenter exists, so initView and setListener must
     * not use mPresenter; the presenter starts before initData, and setTitle runs last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		initView()//初始化View
		setListener()
		mPresenter = createPresenter()
		mPresenter?.attachView(this)
		mPresenter?.start()
		initData();
		setTitle()
	}

    override fun onAttach(context: Context) {
		super.onAttach(context)
        this.mContext = context;
	}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //添加加载View的布局
        val layout = FrameLayout(mContext)
        // Inflated with attachToRoot false, so the wrapper's layout params are applied but the
        // view is added explicitly as the first child, beneath the status view.
        val view = inflater.inflate(layoutId, layout, false)
        layout.addView(view)
        // Added after the content, so the FrameLayout draws the status view on top of it.
        addStatusView(layout)
        return layout;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view and disposes its subscriptions; mPresenter stays set until the next
        // onActivityCreated replaces it.
        mPresenter?.detachView()
    }


    /**
     * 添加加载状态View
     */
    private fun addStatusView(layout: ViewGroup) {
        mHolder = LoadStatusViewHolder(mContext)
        customLoadStatusView?.let { mHolder.setCustomStatusView(it) }

        val view = mHolder.get()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The title bar height is used as a pixel margin and truncated, so 48.7f leaves a 48 px
        // strip above the overlay uncovered.
        params.topMargin = titleBarHeight.toInt()//标题栏高度
        view.layoutParams = params
        layout.addView(mHolder.get())
    }

    /**
	 * 显示长时间Toast
	 *
	 * @param content 内容
	 */
	override fun longToast(content: String) {
		Toast.makeText(mContext, content, Toast.LENGTH_LONG).show()
	}

	/**
	 * 设置加载View
	 *
	 * @param loadingView 加载View
	 */
	protected open fun setLoadingView(loadingView: View) {

	}


    /**
     * 设置加载失败View的图标和提示文字
     *
     * @param failedView 加载失败View
     */
    protected fun setLoadFailedView(failedView: View) {
        // The failure state reuses the empty placeholder, which must hold both ids or the calls
        // below throw.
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
    protected fun setNoDataView(emptyView: View) {

    }

    /**
     * 显示无数据View
     * @param isShow 是否显示
     */
    override fun setNoDataView(isShow: Boolean) {
        if (isShow) {
			val emptyView = mHolder.showEmptyPlaceView()
            setNoDataView(emptyView)
        } else {
			mHolder.hideEmptyPlaceView()
        }
	}

	protected open fun initView() {

	}

	/**
	 * 设置一些初始化的信息
	 */
	protected open fun initData() {

	}

	/**
	 * 初始化各种监听
	 */
	protected open fun setListener() {

	}

	protected open fun setTitle() {

	}

	/**
	 * 显示Toast
	 * @param content
	 */
	override fun shortToast(content: String) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show()
	}

	/**
	 * 交给所在的BaseActivity处理
	 */
	override fun onUserTokenError() {
		(activity as BaseActivity).onUserTokenError()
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

	/**
	 * 显示加载失败View
	 * @param isShow
	 */
	override fun setLoadFailedView(isShow: Boolean) {
		if (isShow) {
			val failedView = mHolder.showEmptyPlaceView()
			setLoadFailedView(failedView)
			// Set each time the failure state is shown, so a tap on the placeholder calls
			// onClickLoadFailedView.
			failedView.setOnClickListener { onClickLoadFailedView() }
		} else {
			mHolder.hideEmptyPlaceView()
		}

	}


    /**
     * 数据在加载失败时的点击事件
     */
    protected open fun onClickLoadFailedView() {

    }
}
