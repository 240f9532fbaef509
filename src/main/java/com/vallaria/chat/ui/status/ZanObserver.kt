package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.ApiObserver
import com.vallaria.chat.network.BaseBean

class ZanObserver(private val p: StatusPresenter,
                  private val pos : Int,
                  v: BasePresenter<*>) : ApiObserver<BaseBean>(v) {
    override fun doOnSuccess(data: BaseBean, msg: String?) {
        // pos is the row captured when zan was called; the response body is unused.
        p.getView()?.updateItem(pos)
    }
}
