/*
 * Declares how the status feed screen and its presenter talk: the presenter refreshes, pages,
 * likes and greets, and the view shows or appends feeds, reports greet results, updates single
 * rows and reacts to like and greet events.
 */
package com.vallaria.chat.ui.status

import com.vallaria.chat.base.IBasePresenter
import com.vallaria.chat.base.IBaseView
import com.vallaria.chat.model.bean.SayHelloBean
import com.vallaria.chat.model.bean.StatusBean

interface StatusContract {
    interface Presenter : IBasePresenter {
        fun refresh()
        /**
         * zan and sayHello take the row position along with the ids, so a result can be tied back
         * to a row through updateItem or onSayHelloResult.
         */
        fun zan(position:Int,dynamicId:Long)
        fun sayHello(position:Int,destId:Long,gender:Int ,helloStep:Int )
        fun loadMore()
    }


    interface View : IBaseView {
        fun showStatus(bean: StatusBean)
        /**
         * 打招呼
         */
        fun onSayHelloResult(position: Int, bean: SayHelloBean)
        fun showEmpty()
        /**
         * 更新数据
         */
        fun updateItem(position: Int)
        fun appendStatus(bean: StatusBean)
        /**
         * 收到点赞
         */
        fun onReceiveZanEvent(dynamicId:Long)
        /**
         * 收到打招呼
         */
        fun onReceiveSayHelloEvent(userId:Long)
    }
}
