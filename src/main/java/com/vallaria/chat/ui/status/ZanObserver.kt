/*
 * After a successful zan request, asks the status view to update the item at the position captured
 * when the request was sent.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

class ZanObserver(private val presenter: StatusPresenter,
                  private val pos : Int,
                  basePresenter: BasePresenter<*>) : ApiObserver<BaseBean>(basePresenter) {
    override fun doOnSuccess(data: BaseBean, msg: String?) {
        presenter.getView()?.updateItem(pos)
    }
}
