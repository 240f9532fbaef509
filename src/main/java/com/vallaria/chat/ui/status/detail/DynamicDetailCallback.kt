/*
 * Hands the loaded StatusDetailBean to the presenter's view on success; when no view is attached,
 * the result is dropped.
 */
package com.vallaria.chat.ui.status.detail

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.StatusDetailBean
import com.vallaria.chat.network.ApiObserver

public class DynamicDetailCallback (val presenter: StatusDetailPresenter, basePresenter: BasePresenter<StatusDetailContract.StatusDetailView>) : ApiObserver<StatusDetailBean>(basePresenter) {
    override fun doOnSuccess(data: StatusDetailBean, msg: String?) {
        presenter.view?.onGetDynamicDetailSuccess(data)
    }
}
