package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.StatusBean
import com.vallaria.chat.network.ApiObserver

class StatusListObserver(private val p: StatusPresenter,
                         v: BasePresenter<*>,
                         statusViewPolicy: Int)
    : ApiObserver<StatusBean>(v, statusViewPolicy) {
    // A failed page is asked for again by the next load-more.
    override fun onError(e: Throwable) {
        super.onError(e)
        if (p.pageNo > StatusPresenter.FIRST_PAGE) p.pageNo--
    }

    override fun doOnFailure(errorCode: Int, errorMsg: String?) {
        super.doOnFailure(errorCode, errorMsg)
        if (p.pageNo > StatusPresenter.FIRST_PAGE) p.pageNo--
    }

    override fun doOnSuccess(data: StatusBean, msg: String?) {
        // Any success clears this flag, even an empty one, so later requests use policy 0.
        p.isFirst = false
        val dynamicList: List<StatusBean.DynamicBean>? = data.getDynamic()
        // A null or empty list on page 2 or later leaves the list as it is.
        if (dynamicList != null && !dynamicList.isEmpty()) {
            if (p.pageNo > 1) {
                p.getView()?.appendStatus(data);
            } else {
                p.getView()?.showStatus(data)
            }
        } else if (p.pageNo == 1) {
            p.getView()?.showEmpty()
        }
    }
}
