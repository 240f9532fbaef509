package com.vallaria.chat.ui.status

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.network.ApiObserver

class SayHelloObserver(private val p: StatusPresenter, private val pos: Int, v: BasePresenter<*>) :
        ApiObserver<SayHelloBean>(v) {
    override fun doOnSuccess(data: SayHelloBean, msg: String?) {
        // pos is the row captured when greet was called, not looked up again.
        p.getView()?.onSayHelloResult(pos, data)
    }
}
