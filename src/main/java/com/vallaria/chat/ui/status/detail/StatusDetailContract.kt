/*
 * Pairs the status detail screen with its presenter: each presenter request, once it succeeds, is
 * answered by one view callback, loadDynamicDetail by onGetDynamicDetailSuccess, zanDynamic by
 * onZanSuccess and sendGreet by onGreetSuccess.
 */
package com.vallaria.chat.ui.status.detail

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.StatusDetailBean

public interface StatusDetailContract {
    public interface StatusDetailView : IBaseView {
        fun onGetDynamicDetailSuccess(data: StatusDetailBean)
        fun onZanSuccess()
        fun onGreetSuccess(data: SayHelloBean)

    }

    public interface StatusDetailPresenterContract : IBasePresenter {
        fun loadDynamicDetail(dynamicId: Long)
        fun zanDynamic(dynamicId: Long)
        fun sendGreet(user_id: Long, tool_type: Int, hello_step: Int)
    }

}
