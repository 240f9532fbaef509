/*
 * Takes a page of nearby people and hands it to the presenter's view: the first page replaces the
 * list, later pages append, and an empty first page shows the empty state.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.network.ApiObserver

class EnjoyListCallback(val presenter: EnjoyPresenter, basePresenter: BasePresenter<*>, policy: Int) : ApiObserver<LocalPersonBean>(basePresenter, policy) {

    override fun doOnSuccess(data: LocalPersonBean, msg: String?) {
        // Clearing isFirst makes later requests use the quiet status-view policy.
        presenter.isFirst = false
        val list = data.getPersons()
        if (list == null || list.isEmpty()) {
            if (presenter.pageNo == EnjoyPresenter.FIRST_PAGE) {
                presenter.getView()?.showEmpty()
            } else {
                // An empty later page calls refresh, which resets to page one and requests again.
                presenter.refresh()
            }
            return
        }

        if (presenter.pageNo > EnjoyPresenter.FIRST_PAGE) {
            presenter.getView()?.appendData(data)
        } else {
            presenter.getView()?.showData(data)
        }
    }

}
