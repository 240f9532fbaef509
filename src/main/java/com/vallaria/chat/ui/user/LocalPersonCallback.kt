/*
 * Routes a page of nearby users from the list request to the view, choosing between a first page,
 * a later page and an empty result.
 */
package com.vallaria.chat.ui.user

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.network.ApiObserver

internal class LocalPersonCallback(private val presenter: UserCenterPresenter,
                                   basePresenter: BasePresenter<*>, policy : Int) : ApiObserver<LocalPersonBean>(basePresenter, policy) {

    override fun doOnSuccess(data: LocalPersonBean, msg: String?) {
        // Cleared on any success, so later requests get POLICY_NONE from showStatusViewPolicy.
        presenter.isFirst = false

        val list = data.persons
        if (list != null && !list.isEmpty()) {
            // Later pages go to showMoreData and the first page goes to showUserList.
            if (presenter.pageNo > 0) {
                presenter.view?.showMoreData(data)
            } else {
                presenter.view?.showUserList(data)
            }
        } else {
            // An empty first page shows the empty view, while an empty later page wraps around:
            // for example pageNo 3 comes back empty, loadRandomUser sets pageNo to 0 and loads
            // again. Checking for the first page here keeps an empty page 0 from reloading itself
            // forever.
            if (presenter.pageNo == UserCenterPresenter.FIRST_PAGE) {
                presenter.view?.showEmptyView()
            } else {
                presenter.loadRandomUser()
            }
        }
    }

}
