/*
 * Base RxJava observer for API calls that updates a presenter's view through each request's
 * lifecycle. A policy chosen at construction sets two flags. One decides whether a loading dialog
 * is shown in onSubscribe and hidden in onNext or onError. The other decides whether failures show
 * the failed view instead of a toast. onNext routes a response by ret: 0 goes to the subclass's
 * doOnSuccess, -100 to the view's token handler, and anything else to doOnFailure.
 */
package com.vallaria.chat.network

import com.vallaria.chat.R
import com.vallaria.chat.app.MyApplication
import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.base.IBaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ApiObserver<T : BaseBean> : Observer<T> {

    private var mView: IBaseView? = null
    private var mPresenter: BasePresenter<*>? = null
    // 是否显示loading圈圈
    private var isShowLoadingView: Boolean = false
    // 是否显示错误view
    private var isShowLoadFailedView: Boolean = false

    /**
     * The view is read from the presenter once, here; with a null presenter no view is updated and
     * the Disposable is not handed anywhere.
     */
    constructor(presenter: BasePresenter<*>?) {
        mView = presenter?.getView()
        mPresenter = presenter
        setShowLoadStatusViewPolicy(POLICY_LOADING)
    }

    /**
     * The delegated constructor has already applied POLICY_LOADING, so this call overrides it; a
     * value outside 0..3 matches no branch and keeps the loading-only flags.
     */
    constructor(presenter: BasePresenter<*>?, statusViewPolicy: Int) : this(presenter) {
        setShowLoadStatusViewPolicy(statusViewPolicy)
    }

    private fun setShowLoadStatusViewPolicy(showLoadStatusViewPolicy: Int) {
        when (showLoadStatusViewPolicy) {
            POLICY_NONE -> {
                isShowLoadingView = false
                isShowLoadFailedView = false
            }
            POLICY_LOADING -> {
                isShowLoadingView = true
                isShowLoadFailedView = false
            }
            POLICY_LOAD_FAILED -> {
                isShowLoadingView = false
                isShowLoadFailedView = true
            }
            POLICY_LOADING_AND_FAILED -> {
                isShowLoadingView = true
                isShowLoadFailedView = true
            }
        }
    }

    /**
     * POLICY_LOADING_AND_FAILED is 1 or 2, i.e. 3; setShowLoadStatusViewPolicy compares whole
     * values, so flags are never tested bit by bit.
     */
    companion object {
        // 不显示
        const val POLICY_NONE = 0
        // 请求前后显示loading圈圈
        const val POLICY_LOADING = 1
        // 请求失败时显示错误view
        const val POLICY_LOAD_FAILED = 2
        // 同时显示loading和错误view
        const val POLICY_LOADING_AND_FAILED = POLICY_LOADING or POLICY_LOAD_FAILED
    }


    override fun onComplete() {
    }

    /**
     * On a transport error the dialog is hidden, then either the failed view or a generic
     * connection-error toast is shown, depending on the policy.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (isShowLoadingView) {
            // 隐藏loading圈圈
            mView?.showLoadingDialog(false)
        }
        if (isShowLoadFailedView) {
            mView?.showLoadFailedView(true)
        } else {
            mView?.showToast(MyApplication.context.getString(R.string.tips_connected_error))
        }
    }

    override fun onSubscribe(d: Disposable) {
        if (isShowLoadingView) {
            // 显示loading圈圈
            mView?.showLoadingDialog(true)
        }
        mPresenter?.addDisposable(d)
    }

    override fun onNext(t: T) {
        // Any policy with the failed view hides it here, so a response clears an earlier failure.
        if (isShowLoadingView) {
            // 隐藏loading圈圈
            mView?.showLoadingDialog(false)
        }
        if (isShowLoadFailedView) {
            mView?.showLoadFailedView(false)
        }
        // 当返回值不是对应的值
        if (t.ret != 0) {
            // A bean whose ret keeps its default of -1 also takes this branch.
            handleFailureResult(t.ret, t.msg)
        } else {
            doOnSuccess(t, t.msg)
        }
    }

    private fun handleFailureResult(errorCode: Int, errorMsg: String?) {
        // For ret -100, doOnFailure is skipped and the view is told its token is invalid, with no
        // toast and no failed view.
        if (errorCode != -100) {
            doOnFailure(errorCode, errorMsg)
        } else {
            mView?.onTokenInvalid()
        }
    }

    /**
     * Subclasses may override this to handle specific codes; the default shows the failed view, or
     * a toast of errorMsg that falls back to the connection-error string when errorMsg is null.
     */
    protected open fun doOnFailure(errorCode: Int, errorMsg: String?) {
        if (isShowLoadFailedView) {
            mView?.showLoadFailedView(true)
        } else {
            mView?.showToast(errorMsg ?: MyApplication.context.getString(R.string.tips_connected_error))
        }
    }

    /**
     * 请求返回成功时会回调到这里，T为对应的实体bean，用户需要自己实现
     * @param data 服务器返回的数据bean
     */
    protected abstract fun doOnSuccess(data: T, msg: String?)
}
