package com.vallaria.chat.ui.register

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.LoginBean

/**
 * 注册契约类
 */
interface RegisterContract {

    /**
     * Presenter api
     */
    interface RegisterPresenterApi : IBasePresenter {

        /**
         * Gender is passed as an Int and the birthday as a String.
         */
        fun register(name: String, gender: Int, birthday: String)
    }

    /**
     * View api
     */
    interface RegisterView : IBaseView {
        /**
         * 注册成功
         */
        fun onLoginSuccess(data: LoginBean)
    }
}
