/*
 * Receives the profile update response and, on success, passes the returned bean to the
 * presenter's view if one is attached. ApiObserver gets the base presenter.
 */
package com.vallaria.chat.ui.me.edit

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.UpdateUserInfoBean
import com.vallaria.chat.network.ApiObserver

class UpdateUserInfoObserver internal constructor(
    private val presenter: EditUserInfoPresenter,
    basePresenter: BasePresenter<*>
) : ApiObserver<UpdateUserInfoBean>(basePresenter) {
    override fun doOnSuccess(data: UpdateUserInfoBean, msg: String?) {
        presenter.view?.onUpdateUserInfoSuccess(data)
    }
}
