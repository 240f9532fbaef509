/*
 * Turns a status-list response into view updates: page 1 replaces the list, later pages append,
 * and failures step the presenter's pageNo back.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.network.ApiObserver

class StatusListObserver(private val presenter: StatusPresenter,
                         basePresenter: BasePresenter<*>,
                         statusViewPolicy: Int)
    : ApiObserver<StatusBean>(basePresenter, statusViewPolicy) {
    // A failed page is asked for again by the next load-more.
    override fun onError(e: Throwable) {
        super.onError(e)
        // Example: loadMore moves pageNo from 1 to 2, the request fails, and pageNo returns to 1;
        // it never drops below FIRST_PAGE.
        if (presenter.pageNo > StatusPresenter.FIRST_PAGE) presenter.pageNo--
    }

    override fun doOnFailure(errorCode: Int, errorMsg: String?) {
        super.doOnFailure(errorCode, errorMsg)
        if (presenter.pageNo > StatusPresenter.FIRST_PAGE) presenter.pageNo--
    }

    override fun doOnSuccess(data: StatusBean, msg: String?) {
        // Later requests then use POLICY_NONE.
        presenter.isFirst = false
        val dynamicList: List<StatusBean.DynamicBean>? = data.getDynamic()
        if (dynamicList != null && !dynamicList.isEmpty()) {
            if (presenter.pageNo > StatusPresenter.FIRST_PAGE) {
                presenter.getView()?.appendStatus(data);
            } else {
                presenter.getView()?.showStatus(data)
            }
        } else if (presenter.pageNo == StatusPresenter.FIRST_PAGE) {
            presenter.getView()?.showEmpty()
        }
    }
}
