package com.vallaria.chat.base

interface IBaseView {

    /**
     * 显示dialog
     *
     * @param show 是否显示dialog，true为显示
     */
    fun showLoadingDialog(show: Boolean) = setLoadingView(show)

    /**
     * 显示toast
     *
     * @param msg 显示的文案
     */
    fun showToast(msg: String) = shortToast(msg)

    fun showErrorMessage(msg: String) = shortToast(msg)

    /**
     * ApiObserver calls this, instead of any error display, when a response carries ret -100.
     */
    fun onTokenInvalid() = onUserTokenError()

    /**
     * 数据加载错误时显示的view
     * @param show 是否显示
     */
    fun showLoadFailedView(show: Boolean) = setLoadFailedView(show)

    /**
     * 设置下拉刷新动画显示效果
     *
     * @param refreshing 是否是显示刷新效果
     */
    fun setRefreshing(refreshing: Boolean) {}

    // What the base activity and fragment show; the calls above reach them.
    fun longToast(content: String)

    fun shortToast(content: String)

    fun setLoadingView(isShow: Boolean)

    fun setLoadFailedView(isShow: Boolean)

    fun setNoDataView(isShow: Boolean)

    fun onUserTokenError()
}
