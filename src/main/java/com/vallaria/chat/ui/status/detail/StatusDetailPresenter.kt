/*
 * Sends the status detail, like and greet requests through DataManager, subscribing a matching
 * callback to each that relays success to the attached view.
 */
package com.vallaria.chat.ui.status.detail

import com.vallaria.chat.base.BasePresenter
import com.vallaria.chat.network.DataManager

class StatusDetailPresenter : BasePresenter<StatusDetailContract.StatusDetailView>(), StatusDetailContract.StatusDetailPresenterContract {

    override fun sendGreet(user_id: Long, tool_type: Int, hello_step: Int) {
        // Passes itself twice: once so the callback can reach the view, and once as the
        // BasePresenter that the ApiObserver base class is built with.
        DataManager.getInstance().sayHello(user_id.toString(), tool_type.toString(), hello_step)
            .subscribe(GreetCallback(this, this))
    }

    override fun loadDynamicDetail(dynamicId: Long) {
        DataManager.getInstance().getDynamicDetail(dynamicId)
            .subscribe(DynamicDetailCallback(this, this))
    }

    override fun zanDynamic(dynamicId: Long) {
        DataManager.getInstance().zanDynamic(dynamicId, 0)
            .subscribe(ZanCallback(this, this))
    }
}
