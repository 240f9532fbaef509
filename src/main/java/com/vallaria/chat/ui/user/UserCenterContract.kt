/*
 * Declares the contract between the user browsing screen and its presenter. The presenter loads
 * single users, pages of users or random users, sends greetings and fetches call info. It reports
 * back through the view's callbacks for user details, lists, greet results and calls.
 */
package com.vallaria.chat.ui.user

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.CallUserInfo
import com.vallaria.chat.model.bean.LocalPersonBean
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.ViewUserInfoBean
import com.vallaria.chat.sdk.voice.SingleVoiceInfo

class UserCenterContract {
    interface Presenter : IBasePresenter {
        fun loadFirstUser()
        fun loadRandomUser()
        fun loadMoreUsers()
        fun requestUser(userId: Long)
        /**
         * The like button passes helloStep 1.
         */
        fun sendGreet(userId: Long, sex: Int, helloStep: Int)
        fun requestUserDetail(userId: Long)
        fun getTalkInfo(targetId: String, talkType: Int, isAuto: Int)
    }

    interface View : IBaseView {
        fun showUserInfo(data: ViewUserInfoBean)
        /**
         * Both showMoreData and showUserList hand over a page of users, which the view then
         * consumes from the front.
         */
        fun showMoreData(data: LocalPersonBean)
        fun showNewUser(id: Long)
        fun showUserList(data: LocalPersonBean)
        fun refreshBottomButtonStatus(chat: Boolean)
        fun onGreetSuccess(data: SayHelloBean)
        fun showEmptyView()
        fun callUser(voiceInfo: SingleVoiceInfo, callUserInfo: CallUserInfo)
        /**
         * False once the latest message with the shown user is our greeting.
         */
        fun setLoadingVisible(visible: Boolean)
    }
}
